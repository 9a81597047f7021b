/*
 * Lets the user write a post with text, up to six images and an optional link, pick a channel, and
 * publish it through DynamicCreateViewModel. Picked photos are downscaled to JPEG files and
 * uploaded right away. The returned upload ids are matched back to the list items through their
 * tmpFile path. On publish, those ids are joined into the request; if any image still lacks an id,
 * every image path is recompressed and handed to viewModel.publish instead. imageReal and the
 * adapter's mData hold the same image list and are re-synced after every pick, removal or reload.
 * getIsReleaseWaiting decides whether the publish button is enabled.
 */
package com.renrorio.mainact.home.channel.dynamic

import androidx.core.content.PermissionChecker
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.renrorio.EsunApplication
import com.renrorio.basic.BaseActivity
import com.renrorio.click.ViewClickHelper
import com.renrorio.click.ViewClickHelper.setOnClickThrottle1500ms
import com.renrorio.d.contact.logIfNotEmpty
import com.renrorio.ui.widget.ItemSpacingDecoration
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil
import com.renrorio.esunlibrary.util.extension.textWatcher
import com.renrorio.util.log.LogUtil
import com.renrorio.esunlibrary.util.other.getDp2Px
import com.renrorio.image.ImageLoader
import com.renrorio.mainact.home.channel.ChannelAllActivity
import com.renrorio.mainact.home.channel.detail.view.ItemDragCallback
import com.renrorio.mainact.home.channel.dynamic.model.request.DynamicReleaseReqBean
import com.renrorio.mainact.home.channel.dynamic.model.response.ImageDynamicBean
import com.renrorio.mainact.home.channel.repository.DynamicCreateRepository
import com.renrorio.mainact.home.channel.viewmodel.DynamicCreateViewModel
import com.renrorio.mainact.home.channel.viewmodel.DynamicCreateViewModelFactory
import com.renrorio.mesportstore.R
import com.renrorio.util.other.AppUtil2
import com.renrorio.util.other.DialogUtil
import com.renrorio.util.other.KeyboardUtil
import com.renrorio.util.photopicker.PhotoPickerBuilder
import com.renrorio.mainact.home.channel.view.ChannelRecommandStubView
import com.facebook.drawee.view.SimpleDraweeView
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Must run setContentView before initView, because initView looks up every view by id.
 */
class DynamicCreateActivity : BaseActivity() {

  /**
   * Size limits used by getImage to choose an inSampleSize for landscape and portrait photos.
   */
  val MAX_WIDTH = 750
  val MAX_HEIGH = 1334

  /**
   * Upper limit on image tiles; the trailing placeholder tile is only appended while the list
   * holds fewer than this.
   */
  private val MAX_COUNT = 6

  /**
   * Request code for ChannelAllActivity, handled in onActivityResult to apply the chosen channel.
   */
  private val CHANNEL_SELECTED = 1001
  companion object {
    const val DYNAMIC_CREATE_REQUEST = 1
    private const val MAX_INPUT_LENGTH = 1000
    private const val START_PROMOTE_LENGTH = 900
    /**
     * Adds the channel bundle only when both id and name are non-empty, so a caller passing only
     * an id opens the unselected-channel state. The avatar may be null. The caller receives
     * RESULT_OK under DYNAMIC_CREATE_REQUEST after a successful publish.
     */
    fun launch(context: Activity, selectId: String?, selectName:String?,channelAvatar:String?) {
      val intent = Intent(context, DynamicCreateActivity::class.java)
      if (!selectId.isNullOrEmpty() && !selectName.isNullOrEmpty()) {
        val bundle = Bundle()
        bundle.putString("channel_select_name", selectName)
        bundle.putString("channel_select_id",selectId)
        bundle.putString("channel_avatar",channelAvatar)
        intent.putExtra("channel_select", bundle)
      }
      context.startActivityForResult(intent, DYNAMIC_CREATE_REQUEST)
    }
  }


  private lateinit var linkBt: LinearLayout
  private lateinit var deleteBt: LinearLayout
  private lateinit var imageRecyview: RecyclerView
  private lateinit var webTv:TextView
  private lateinit var contentEdit: EditText
  private lateinit var mLeftText: TextView
  lateinit var mRightText: TextView
  lateinit var mCountDown:TextView
  private lateinit var mTitleText:TextView
  private lateinit var mDynamicAdapter: DynamicAdapter
  /**
   * Keys for savedInstanceState; initView reads them back only when the launch intent supplied no
   * channel id.
   */
  private val KEY_CHANNEL_ID="channel_id"
  private val KEY_CHANNEL_NAME="channel_name"
  private var KEY_CHANNEL_AVATAR = "channel_avtar"
  /**
   * Comma-joined upload ids rebuilt on every publish tap.
   */
  private var imageCommit: String? = null
  /**
   * Set during publish when an image has a source path but no upload id; it switches publishing to
   * the publish(request, paths) route.
   */
  private var isNeedUploadRetry: Boolean = false
  /**
   * Placeholder tile shown after the images; it is found and removed with contains/remove before
   * real images are counted or rebuilt.
   */
  private val emptyElement = ImageDynamicBean()
  /**
   * Working copy of the image list, starting with only the placeholder; it is refreshed from
   * mDynamicAdapter.mData after edits.
   */
  private val imageReal = arrayListOf<ImageDynamicBean>(emptyElement)
  /**
   * Used only to announce a successful publish to other components.
   */
  private val mLocalBroadcastManager: androidx.localbroadcastmanager.content.LocalBroadcastManager? = EsunApplication.getLocalBroadcastManager()
  private var mChannelId: String? = null
  private var mChannelName:String?= null
  private var mChannelAvatar:String? = null
  private lateinit var mSelectResultLayout:LinearLayout
  private lateinit var mUnSelectLayout:LinearLayout
  private lateinit var mAddChannelLayout: LinearLayout
  private lateinit var mLurRecyclerView:RecyclerView
  private lateinit var mAdapter:ChannelAdapter
  private lateinit var mSelectAvatar: SimpleDraweeView
  private lateinit var mSelectNameTv: AppCompatTextView
  private lateinit var mDeleteLink:ImageView
  private val viewModel: DynamicCreateViewModel by ViewModelLazy(
    DynamicCreateViewModel::class,
    { viewModelStore },
    { DynamicCreateViewModelFactory(DynamicCreateRepository(esunNetClient)) }
  )

  /**
   * Shows the notice dialog only while the stored flag is false. It cannot be dismissed by an
   * outside tap, so the confirm button, which also calls ReleaseNoticeListener, is the only way
   * out.
   */
  private fun checkFirstDynamicRelease() {
    val firstBoot = SharePreferencesUtil.getBoolean("release_dynamic_first", false, "client_preferences")
    if (!firstBoot) {
      val f = ReleaseNoticeListener()
      val inflater = LayoutInflater.from(this)
      val dialog = Dialog(this, R.style.dialog_style)
      val view = inflater.inflate(R.layout.dynamic_notice_dialog, null)
      dialog.setContentView(view)
      dialog.setCanceledOnTouchOutside(false)
      val tmpV = view.findViewById<TextView>(R.id.confirm_bt)

      tmpV.setOnClickListener {
        dialog.dismiss(); f.onClick()
      }
      dialog.show()
    }
  }


  /**
   * Returns true when the post has content to publish and also sets the publish button's enabled
   * state. A link or any real image makes it true. Otherwise non-blank text does. Text longer than
   * MAX_INPUT_LENGTH forces false in every case. Example: no link and only the placeholder gives
   * false, then text "hi" flips it to true, while 1001 characters gives false.
   */
  fun getIsReleaseWaiting() = run {
    var result = true

    if (webTv.text.toString().isNotEmpty()) {
      // do nothing
    } else if (mDynamicAdapter.mData.size != 1 || !mDynamicAdapter.mData.contains(emptyElement)) {
    } else {
      result = false
    }
    if (contentEdit.text.toString().isNotEmpty()) {
      if (!result) {
        // Only text can rescue an otherwise empty post, and text made of spaces and newlines does
        // not count.
        result = !isElegString(contentEdit.text.toString())
      }

      if (contentEdit.text.toString().length > MAX_INPUT_LENGTH) {
        result = false
      }
    }
    mRightText.isEnabled = result
    result
  }

  @SuppressLint("ClickableViewAccessibility")
  private fun initView(savedInstanceState: Bundle?) {
    val textLayout = findViewById<ConstraintLayout>(R.id.channl_text_des)
    // Tapping the blank text area moves focus away from the editor and hides the keyboard.
    textLayout.setOnClickListener {
      textLayout.requestFocus(View.FOCUS_UP)
      KeyboardUtil.hideKeyboard(this)
    }
    val intent1 = intent
    if (intent1 != null) {
      val bundle = intent1.getBundleExtra("channel_select")
      if (bundle != null) {
        mChannelId = bundle.getString("channel_select_id")
        mChannelName = bundle.getString("channel_select_name")
        mChannelAvatar = bundle.getString("channel_avatar")
      }
    }
    // Restores the channel from saved state only when the intent carried none, so an explicit
    // launch choice always wins.
    if (mChannelId == null && savedInstanceState != null) {
      mChannelId = savedInstanceState.getString(KEY_CHANNEL_ID)
      mChannelName = savedInstanceState.getString(KEY_CHANNEL_NAME)
      mChannelAvatar = savedInstanceState.getString(KEY_CHANNEL_AVATAR)
    }
    swipeLayout?.let {
      it.setBackgroundColor(Color.WHITE)
    }
    mLeftText = findViewById<TextView>(R.id.left_bt)
    mCountDown = findViewById<TextView>(R.id.sMaxNumId)
    deleteBt = findViewById<LinearLayout>(R.id.delete_button)
    deleteBt.isEnabled = false
    linkBt = findViewById<LinearLayout>(R.id.link_bt)
    mDeleteLink = findViewById<ImageView>(R.id.delete_link)
    mLeftText.text = "取消"
    mLeftText.visibility = View.VISIBLE

    // With unsaved content, cancel asks for confirmation through LeaveConfirmListener; with
    // nothing to lose it simply goes back.
    mLeftText.setOnClickThrottle1500ms(object :ViewClickHelper.OnThrottleClickListener{
      override fun onClick(v: View) {
        if (getIsReleaseWaiting()) {
          val builder = DialogUtil.buildDoubleBtnDialog(this@DynamicCreateActivity, "要退出吗？", "退出后内容不会保存", "退出", "继续编辑", LeaveConfirmListener(this@DynamicCreateActivity))
          builder?.show()
        } else {
          onBackPressed()
        }
      }

    })

    mLeftText.setTextColor(-15658735)
    mTitleText = findViewById<TextView>(R.id.head_title_tv)
    mTitleText.text = "写动态"
    mRightText = findViewById<TextView>(R.id.right_bt)
    mRightText.text = "发布"
    mRightText.setTextColor(-1)
    mRightText.visibility = View.VISIBLE
    mRightText.isEnabled = false
    mRightText.setPadding(getDp2Px(10), getDp2Px(5), getDp2Px(10), getDp2Px(5))
    // Builds the publish request in the order text, image ids, channel, link, then picks one of
    // two view-model routes depending on whether any image is still missing an upload id.
    mRightText.setOnClickThrottle1500ms(object :ViewClickHelper.OnThrottleClickListener{
      override fun onClick(v: View) {
        // Repeats the readiness check because the throttled click can arrive while the button
        // state is stale.
        if (!getIsReleaseWaiting()) {
          logIfNotEmpty("不能发布空动态")
          return
        }
        val requestEntity = DynamicReleaseReqBean()
        if (contentEdit.text.toString().length > 0 && !isElegString(contentEdit.text.toString())) {
          requestEntity.msgcontent = contentEdit.text.toString()
          if (requestEntity.msgcontent!!.length > MAX_INPUT_LENGTH) {
            logIfNotEmpty("不能超过1000字")
          }
        }

        imageCommit = null
        // Example: two uploaded beans with ids a and b produce "a,b"; a bean with a path but no id
        // sets isNeedUploadRetry instead. Beans without a source path, such as the placeholder,
        // add nothing.
        for (bean in imageReal) {
          LogUtil.d(DynamicCreateActivity::class.java.simpleName, bean.toString())
          if (!bean.srcpath.isNullOrEmpty() && !bean.idUpload.isNullOrEmpty()) {
            if (imageCommit == null) {
              imageCommit = bean.idUpload
            } else {
              imageCommit = imageCommit.toString() + "," + bean.idUpload
            }
          } else if (!bean.srcpath.isNullOrEmpty()) {
            LogUtil.d(DynamicCreateActivity::class.java.simpleName, "待重传图片 " + bean.srcpath)
            isNeedUploadRetry = true
          }
        }
        LogUtil.d(DynamicCreateActivity::class.java.simpleName, "imageCommit = $imageCommit")
        // Image ids are attached only when every picked image has been uploaded; otherwise publish
        // receives file paths instead.
        if (!imageCommit.isNullOrEmpty() && !isNeedUploadRetry) {
          requestEntity.imgids = imageCommit
        }
        // An empty channel id is sent as null rather than as an empty string.
        requestEntity.channelid = if (TextUtils.isEmpty(mChannelId)) null else mChannelId

        if (webTv.text.isNotEmpty()) {
          requestEntity.linkurl = webTv.text.toString()
        }
        val tmpImage = ArrayList<ImageDynamicBean>()
        tmpImage.addAll(imageReal)
        tmpImage.remove(emptyElement)
        if (isNeedUploadRetry) { //如果图片未上传成功，则走重传流程
          LogUtil.d(DynamicCreateActivity::class.java.simpleName, "发生重传图片 ")
          val paths = arrayListOf<String>()
          // Collects every source path, uploaded or not, and recompresses each through getImage,
          // so all images are resent on this route.
          for (i in imageReal.indices) {
            imageReal[i].srcpath?.let { paths.add(it) }
          }
          for (i in paths.indices) {
            paths[i] = getImage(paths[i])
          }
          showDialog()
          viewModel.publish(requestEntity, paths)
        } else {
          showDialog()
          viewModel.publishRelease(requestEntity)
        }
      }

    })


    //内容编辑监听
    contentEdit = findViewById<EditText>(R.id.sDynamicTextId)
    // While the editor can scroll, it asks its parent not to steal the gesture so long text
    // scrolls inside the box, and releases that on ACTION_UP. Returning false lets the EditText
    // still handle the touch.
    contentEdit.setOnTouchListener(object : View.OnTouchListener {
      override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v != null && v.id == R.id.sDynamicTextId) {
          when (v.canScrollVertically(-1) || v.canScrollVertically(1)) {
            true ->  {
              v.parent?.requestDisallowInterceptTouchEvent(true)
              when(event?.action){
                MotionEvent.ACTION_UP -> v.parent?.requestDisallowInterceptTouchEvent(false)
              }
            }
            false -> {}
          }
        }
        return false
      }

    })
    // Each text change goes through CharCountWatcher.
    contentEdit.addTextChangedListener(textWatcher { onTextChanged(CharCountWatcher(this@DynamicCreateActivity)) })

    val screenSize = Point()
    windowManager.defaultDisplay.getRealSize(screenSize)
    // Real screen width minus 25dp, 25dp and 4dp of margins, divided by 3, gives the square tile
    // size passed to the adapter.
    val imageSize = (screenSize.x - getDp2Px(24 + 1) - getDp2Px(24 + 1) - getDp2Px(2 + 2)) / 3
    imageRecyview = findViewById<RecyclerView>(R.id.sImageViewId)

    imageRecyview.bringToFront()

    // A touch on the image grid first takes focus from the editor and hides the keyboard; every
    // event is still forwarded to the RecyclerView's own handling.
    imageRecyview.setOnTouchListener(object :View.OnTouchListener{
      override fun onTouch(v: View, event: MotionEvent): Boolean {
        when(event.actionMasked) {
          MotionEvent.ACTION_DOWN -> {
            v.requestFocus(View.FOCUS_UP)
            KeyboardUtil.hideKeyboard(this@DynamicCreateActivity)
            return v.onTouchEvent(event)
          }
          else -> {
            return v.onTouchEvent(event)
          }
        }

      }

    })
    // Zero change duration stops the default cross-fade when a tile is rebound after an upload id
    // or reorder.
    imageRecyview.itemAnimator?.changeDuration = 0
    mDynamicAdapter = DynamicAdapter(imageRecyview.context, pickInterface, emptyElement)
    mDynamicAdapter.setItemSize(imageSize)
    imageRecyview.adapter = mDynamicAdapter
    // Drag support: ItemDragCallback reports changes back through editInterface and is wrapped in
    // an ItemTouchHelper bound to the grid.
    ItemDragCallback(mDynamicAdapter).apply {
      attach(editInterface, this@DynamicCreateActivity)
    }.let {
      ItemTouchHelper(it)
    }.attachToRecyclerView(imageRecyview)

    mDynamicAdapter.setItems(imageReal)

    val spacingDecoration = ItemSpacingDecoration(this)
    imageRecyview.addItemDecoration(spacingDecoration)

    webTv = findViewById<TextView>(R.id.sWebSite)
    // Confirming the link dialog shows the link, swaps the icon to a delete control that clears
    // it, and rechecks readiness after both actions.
    linkBt.setOnClickListener {
        DialogUtil.createEditDialog(this, object : DialogUtil.EditConfirmListener {
          override fun leftBtnOnClickListener() {
          }

          override fun onConfirm(content: String) {
            webTv.text = content
            mDeleteLink.setImageResource(R.drawable.close_dy)
            mDeleteLink.setOnClickListener {
              webTv.text = ""
              webTv.hint = "添加链接"
              mDeleteLink.setImageResource(R.drawable.next_dy)
              getIsReleaseWaiting()
            }
            getIsReleaseWaiting()
          }
        }).show()
    }
    checkFirstDynamicRelease()
    mUnSelectLayout = findViewById<LinearLayout>(R.id.channel_bt)
    mSelectResultLayout = findViewById<LinearLayout>(R.id.channel_result)
    mSelectAvatar = findViewById<SimpleDraweeView>(R.id.channel_avtar)
    mSelectNameTv = findViewById<AppCompatTextView>(R.id.select_tv)
    mLurRecyclerView = findViewById<RecyclerView>(R.id.lru_recycler)
    mAddChannelLayout = findViewById<LinearLayout>(R.id.add_channel)
    // Must run after the channel views are found, since the channelList observer touches mAdapter
    // and mAddChannelLayout.
    subUi()

    // Without a channel, the recommended-channel list is shown and loaded. The add-channel button
    // stays disabled until the channelList observer enables it and sets its click.
    if (TextUtils.isEmpty(mChannelId)) {
      //未选择圈子
      mUnSelectLayout.visibility = View.VISIBLE
      mAddChannelLayout.isEnabled = false
      mLurRecyclerView.addItemDecoration(ChannelRecommandStubView.ChannelItemDecoration(getDp2Px(10)))
      mAdapter = ChannelAdapter(this,{ bundle -> setSelectChannel(bundle)})
      mLurRecyclerView.adapter = mAdapter
      viewModel.loadChannels()
      LogUtil.d(DynamicCreateActivity::class.java.simpleName,"chaneleid  = ${mChannelId}")
    } else {
      //已经选了频道
      val tmpArrow = mSelectResultLayout.findViewById<ImageView>(R.id.arrow_channel_change)
      tmpArrow?.visibility = View.INVISIBLE
      mSelectNameTv.text = mChannelName
      if (!TextUtils.isEmpty(mChannelAvatar)) ImageLoader.loadUrl(mSelectAvatar,mChannelAvatar)
      mSelectResultLayout.visibility = View.VISIBLE

    }


  }
  /**
   * Writes the bitmap as JPEG at quality 30, replacing any existing file. The bitmap is recycled,
   * so callers must not use it afterwards. Exceptions are printed and swallowed, which can leave
   * the file missing or partial.
   */
  private fun saveBitmap(saveFile: File, bitmap: Bitmap) {
    if (saveFile.exists()) {
      saveFile.delete()
    }
    try {
      val out = FileOutputStream(saveFile)
      bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out)
      out.flush()
      out.close()
      bitmap.recycle()
      System.gc()
    } catch (e: Exception) {
      e.printStackTrace()
    }

  }
  /**
   * Acts only when the bundle has a non-empty channel id. Name and avatar are applied only when
   * present, so earlier values stay otherwise. Afterwards the result layout reopens
   * ChannelAllActivity so the choice can be changed.
   */
  private fun setSelectChannel(bundle:Bundle) {
    LogUtil.d(DynamicCreateActivity::class.java.simpleName,"bundle = ${bundle}")
    val tmpSelected = bundle.getString("channel_select_id")
    if (!TextUtils.isEmpty(tmpSelected)) { //选择了一个圈子
      mChannelId = bundle.getString("channel_select_id")
      val tmpSelectName = bundle.getString("channel_select_name")
      if (!TextUtils.isEmpty(tmpSelectName)) {
        mSelectNameTv.text = tmpSelectName
      }
      val channelAvatar = bundle.getString("channel_avatar")
      if (!TextUtils.isEmpty(channelAvatar)) {
        ImageLoader.loadUrl(mSelectAvatar,channelAvatar)
      }
      if(mUnSelectLayout.visibility == View.VISIBLE) mUnSelectLayout.visibility = View.GONE
      if (mSelectResultLayout.visibility == View.GONE) mSelectResultLayout.visibility = View.VISIBLE
      mSelectResultLayout.setOnClickThrottle1500ms(object :ViewClickHelper.OnThrottleClickListener{
        override fun onClick(v: View) {
          ChannelAllActivity.launch(this@DynamicCreateActivity,CHANNEL_SELECTED)
        }

      })
    }
  }

  /**
   * Opens the multi-select picker under request code 233, capped at count new photos; the result
   * arrives in onActivityResult.
   */
  private fun showPhotoPickDialog(count:Int) {
    val photoArray = arrayListOf<String>()
    for (i in imageReal.indices) {
      if (!imageReal[i].srcpath.isNullOrEmpty()) {
        imageReal[i].srcpath?.let { photoArray.add(it) }
      }
    }
    PhotoPickerBuilder().apply {
      setMultiSelect(true)
      setColumnCount(4)
      setMaxCount(count)
      setShowCamera(true)
      setPreview(false)
    }.run {
      start(this@DynamicCreateActivity, 233)
    }

  }
  /**
   * Registers the three observers tied to this activity's lifecycle; both publish and upload
   * results first dismiss the progress dialog shown before the view-model call.
   */
  private fun subUi() {
    viewModel.releaseResult.observe(this, Observer {
      dismissDialog()
      // Success broadcasts the release action, returns RESULT_OK to the caller of launch, and
      // closes the screen; a null or failed result shows its message in a dialog.
      if (it?.result == true) {
        logIfNotEmpty("动态发布成功")
        mLocalBroadcastManager?.sendBroadcast(Intent("com.renrorio.release.dynanmic.ACTION"))
        setResult(Activity.RESULT_OK) //返回成功
        onBackPressed()
      } else {
        releaseFailed("",it?.message)
      }
    })
    viewModel.imageUploadResult.observe(this, Observer {
      dismissDialog()
      // Pairs upload results by index: entry i of stringArrayList is a compressed file path, and
      // entry i of stringList is its upload id. Each path is matched against mData tmpFile values
      // set in onActivityResult.
      if (it.flag ) {
        for (i in it.stringArrayList!!.indices) {
          for (j in mDynamicAdapter.mData.indices) {
            if (it.stringArrayList!![i] == mDynamicAdapter.mData[j].tmpFile) {
              mDynamicAdapter.mData.get(j).idUpload = it.stringList!![i]
            }
          }
        }
      } else {
        releaseFailed("", it.text)
      }
    })
    // A null or empty list leaves the adapter untouched, but the add-channel button is enabled in
    // either case.
    viewModel.channelList.observe(this, Observer {
      if (!it.isNullOrEmpty()) mAdapter.setItems(it)
      mAddChannelLayout.isEnabled = true
      mAddChannelLayout.setOnClickThrottle1500ms(object :ViewClickHelper.OnThrottleClickListener{
        override fun onClick(v: View) {
          ChannelAllActivity.launch(this@DynamicCreateActivity,CHANNEL_SELECTED)
        }

      })
    })
  }

  /**
   * 压缩图片（质量压缩）
   * @param image
   */
  fun compressImage(image:Bitmap):Bitmap? {
    // Encodes at quality 100, then re-encodes at 90, 80 and so on while the result is over 800 KB
    // by integer division. For example, 820224 bytes gives 801 and another pass, while 819199
    // bytes gives 799 and stops. The final bytes are decoded back into a new bitmap.
    var bitmap: Bitmap? = image
    val baos:ByteArrayOutputStream = ByteArrayOutputStream()
    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
    var options:Int = 90
    while (baos.toByteArray().size / 1024 > 800 ) {  //循环判断如果压缩后图片是否大于800kb,大于继续压缩
      baos.reset();//重置baos即清空baos
      bitmap!!.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
      options -= 10;//每次都减少10
    }
    val isBm:ByteArrayInputStream = ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
    bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    return bitmap;
  }
  /**
   * 压缩图片尺寸
   * @param srcPath
   * @return
   */
  fun getImage(srcPath:String):String {
    // GIFs are returned unchanged. Other files are read for bounds only, decoded with an integer
    // sample size, and saved as a new JPEG whose path is returned; if decoding fails the original
    // path comes back.
    var srcPath = srcPath
    if (srcPath.endsWith(".gif")) { //gif不处理
      return srcPath
    }
    val newOpts = BitmapFactory.Options()
    //开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
    newOpts.inJustDecodeBounds = true
    var bitmap = BitmapFactory.decodeFile(srcPath, newOpts)
    newOpts.inJustDecodeBounds = false
    val w = newOpts.outWidth
    val h = newOpts.outHeight
    val ww:Int = MAX_WIDTH;
    val hh:Int = MAX_HEIGH;
    var be = 1; //be=1表示不缩放
    // Example: 3000x2000 is wider and over 750, so be = 3000/750 = 4; 1080x2400 gives be =
    // 2400/1334 = 1. Square images match neither branch and keep 1. Android rounds inSampleSize
    // down to a power of two.
    if (w > h && w > ww) { //如果宽度大的话根据宽度固定大小缩放
      be = (newOpts.outWidth / ww)
    } else if (w < h && h > hh) { //如果高度高的话根据高度固定大小缩放
      be = (newOpts.outHeight / hh)
    }
    if (be <= 0) {
      be = 1
    }
    newOpts.inSampleSize = be //设置缩放比例
    //重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为false
    bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
    if (bitmap != null) {
      //压缩好比例大小后再进行质量压缩
      val tmpFile = AppUtil2.createImageFile()
      saveBitmap(tmpFile,bitmap)
      srcPath = tmpFile.absolutePath
    }
    return srcPath;
  }


  /**
   * Returns true when the text has nothing but spaces and newlines, so "  \n" counts as empty;
   * other whitespace such as tabs is kept.
   */
  fun isElegString(data: String): Boolean {
    return data.replace(" ", "").replace("\n", "").isEmpty()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      // Rebuilds imageReal from the adapter without the placeholder, appends the picked photos,
      // and re-adds the placeholder only below MAX_COUNT. Example: 2 existing plus 4 picked gives
      // 6 tiles and no placeholder.
      233 -> {
        if (data != null) {
          imageReal.clear();
          imageReal.addAll(mDynamicAdapter.mData)
          imageReal.remove(emptyElement)
          val photos = data.getStringArrayListExtra("SELECTED_PHOTOS")
          photos?.let {
            for (p in it) {
              val temp = ImageDynamicBean()
              temp.srcpath = p
              imageReal.add(temp)
            }
          }
          if (imageReal.size < MAX_COUNT) {
            imageReal.add(emptyElement)
          }
          mDynamicAdapter.setItems(imageReal)
          val photoSelected = arrayListOf<String>()
          // Each picked file is compressed and its new path stored as tmpFile on the bean with the
          // same source path. The imageUploadResult observer relies on that path to attach upload
          // ids.
          val extra = data.getStringArrayListExtra("SELECTED_PHOTOS")
          extra?.let {
            for (i in it.indices) {
              val srcPath = getImage(it[i])
              for (j in imageReal.indices) {
                if (imageReal[j].srcpath == it.get(i)) {
                  imageReal[j].tmpFile = srcPath
                }
              }
              photoSelected.add(srcPath)
            }
          }

          extra?.let {
            viewModel.uploadImages(photoSelected)
          }
          getIsReleaseWaiting()
        }
      }
      // Applies a channel chosen in ChannelAllActivity only on RESULT_OK with a channel bundle.
      CHANNEL_SELECTED -> {
        if (resultCode == Activity.RESULT_OK && data != null) {
          val bundle = data.getBundleExtra("channel_select")
          if (bundle != null) {
            setSelectChannel(bundle)
          }
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dynamic_create_layout)
    initView(savedInstanceState)
  }



  override fun allowSwipeBack(): Boolean {
    return false
  }
  /**
   * Tapping the placeholder goes through the permission check with request code 7001 before the
   * picker opens.
   */
  private val pickInterface = object : OnPickImageListener {
    override fun onPick(count: Int?) {
      checkPermission(7001)
    }

  }

  /**
   * Callbacks from the drag helper. deleteLocation is shared with it and is filled with the delete
   * button's screen x and y once that button is laid out.
   */
  private val editInterface = object : EditCallback {
    private val deleteLocation = intArrayOf(0,0)

    override fun hideDeleteButton() {
      deleteBt.isEnabled = false
      deleteBt.visibility = View.GONE
    }

    override fun setDeleteButtonEnabled(enabled: Boolean) {
      deleteBt.isEnabled = enabled
    }

    // A removed image that already has an upload id is passed to viewModel.deleteImages; imageReal
    // is then re-synced from the adapter and the publish state is rechecked.
    override fun onImageRemoved(bean: ImageDynamicBean) {
      deleteBt.isEnabled = true
      LogUtil.d(DynamicCreateActivity::class.java.simpleName, "刪除 -》" + bean)
      bean.idUpload?.let {
        if (!it.isNullOrEmpty()) {
          viewModel.deleteImages(it)
        }
      }
      imageReal.clear()
      imageReal.addAll(mDynamicAdapter.mData)
      LogUtil.d(DynamicAdapter::class.java.simpleName, "update imageReal size = ${imageReal.size}")
      getIsReleaseWaiting()
    }

    override fun getDeleteLocation(): IntArray {
      return deleteLocation
    }

    override fun showDeleteButton() {
      if (deleteBt.visibility == View.GONE) {
        deleteBt.visibility = View.VISIBLE
        // Positioning is posted so the button has been laid out after becoming visible before its
        // screen location is read.
        deleteBt.post { locateDeleteButton(this@DynamicCreateActivity,this) }
      }
    }
    private fun locateDeleteButton(activity: DynamicCreateActivity,callback:EditCallback) {
      activity.deleteBt.getLocationOnScreen(callback.getDeleteLocation())
    }

    override fun reloadImages() {
      imageReal.clear()
      imageReal.addAll(mDynamicAdapter.mData)
      for (item in imageReal) {
        LogUtil.d(DynamicCreateActivity::class.java.simpleName,item.toString())
      }
    }

  }

  interface EditCallback {
    fun hideDeleteButton()

    fun setDeleteButtonEnabled(b: Boolean)

    fun onImageRemoved(item: ImageDynamicBean)

    fun getDeleteLocation(): IntArray

    fun showDeleteButton()

    fun reloadImages()
  }

  /**
   * Before Android M a denied permission does nothing. From M on, the stored flag starts true.
   * After a denial it holds the rationale state, so once rationale is no longer shown a dialog
   * points to app settings instead of requesting again.
   */
  private fun checkPermission(requestCode: Int) {
    val hasStorageP = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) else PermissionChecker.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
    if (hasStorageP != PackageManager.PERMISSION_GRANTED) {
      //还没有拿到存储权限
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val firstBoot = SharePreferencesUtil.getBoolean("storage_permission_req_ui_need", true, "client_preferences")
        if (!firstBoot && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          val dialog = DialogUtil.buildDoubleBtnDialog(this,"","需要先开启存储权限","取消","去开启" ,object :DialogUtil.DoubleBtnListener {
            override fun leftBtnOnClickListener() {}

            override fun rightBtnOnclickListener() {
              val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
              val uri = Uri.parse("package:" + this@DynamicCreateActivity.getPackageName())
              intent.setData(uri)
              this@DynamicCreateActivity.startActivity(intent)
            }
          })
          dialog?.show()
        } else {
          ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
        }
      }
    } else {
      // Remaining picks: MAX_COUNT minus list size plus one, since the list includes the
      // placeholder. Example: two photos plus placeholder give 6 - 3 + 1 = 4.
      showPhotoPickDialog(MAX_COUNT - mDynamicAdapter.mData.size + 1)
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == 7001) {
      // Returns when the storage permission is absent from the result, since indexOf then gives -1
      // and getOrNull returns null.
      val hasR = grantResults.getOrNull(permissions.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) ?: return
      if (hasR == PackageManager.PERMISSION_GRANTED) {
        showPhotoPickDialog(MAX_COUNT - mDynamicAdapter.mData.size + 1)
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          // Storing the rationale state lets checkPermission tell a plain denial from a permanent
          // one on the next tap.
          SharePreferencesUtil.putBoolean("storage_permission_req_ui_need", shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE), "client_preferences")
        }
      }
    }
  }




  /**
   * The system calls this overload only for activities using persistable mode; the single-argument
   * overload below saves the same non-null channel fields in the normal case.
   */
  override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
    if (mChannelId != null) {
      outState.putString(KEY_CHANNEL_ID, mChannelId)
    }
    if (mChannelName != null) {
      outState.putString(KEY_CHANNEL_NAME, mChannelName)
    }
    if (mChannelAvatar != null) {
      outState.putString(KEY_CHANNEL_AVATAR, mChannelAvatar)
    }
    super.onSaveInstanceState(outState, outPersistentState)
  }
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    mChannelId?.let { outState.putString(KEY_CHANNEL_ID, it) }
    mChannelName?.let { outState.putString(KEY_CHANNEL_NAME, it) }
    mChannelAvatar?.let { outState.putString(KEY_CHANNEL_AVATAR, it) }
  }
  /**
   * Shows a single-button dialog with the failure message; ReleaseFailedListener handles the
   * button.
   */
  fun releaseFailed(title: String, content: String?) {

    val builder = DialogUtil.buildSingleBtnDialog(this@DynamicCreateActivity, title, content, "确定", ReleaseFailedListener())
    builder?.show()
  }

}
