/*
 * Maps bracketed emoji tags to image file names in two ordered tables and builds one tag-to-bitmap
 * map per table through EmojiPickerUtility. The companion creates the only instance, and init
 * fills both tables. getBitmapMapList converts the tables on its first call and returns the same
 * cached list after that. Index 0 of that list comes from general and index 1 from general1, and
 * the picker matches these indices with key lists read from the same tables.
 */
package com.renrorio.util.view.emoji

import android.content.Context
import android.graphics.Bitmap

/**HashMap<String, String(File)>**/
class EmojiMap private constructor() {
    /**
     * LinkedHashMap keeps insertion order, and the picker uses that order as its cell order; the
     * delete tag is put last in both tables, so it falls in the final cell.
     */
    val general :LinkedHashMap<String, String>
    val general1:LinkedHashMap<String, String>

    /**
     * Stays empty until getBitmapMapList first runs and then holds the two converted maps.
     */
    private val bitmapMapList:ArrayList<Map<String, Bitmap>>

    init {
        general  = LinkedHashMap<String, String>()
        general1 = LinkedHashMap<String, String>()
        bitmapMapList = ArrayList()
        general.put("[大笑]", "daxiao.png")
        general.put("[流汗]", "liuhan.png")
        general.put("[上吊]", "shangdiao.png")
        general.put("[大哭]", "daku.png")
        general.put("[惊讶]", "jingya.png")
        general.put("[晕]", "yun.png")
        general.put("[必胜]", "bisheng.png")
        general.put("[抠鼻]", "koubi.png")
        general.put("[鄙视]", "bishi.png")
        general.put("[吐血]", "tuxue.png")
        general.put("[吵架]", "chaojia.png")
        general.put("[可爱]", "keai.png")
        general.put("[献爱]", "xianai.png")
        general.put("[闭嘴]", "bizui.png")
        general.put("[赞]", "zan.png")
        general.put("[害羞]", "haixiu.png")
        general.put("[加油]", "jiayou.png")
        general.put("[膜拜]", "mobai.png")
        general.put("[偷笑]", "touxiao.png")
        general.put("[可怜]", "kelian.png")
        general.put("[囧]", "jiong.png")
        general.put("[愤怒]", "fennu.png")
        general.put("[潜水]", "qianshui.png")
        general.put("[哼]", "heng.png")
        general.put("[倒霉]", "daomei.png")
        general.put("[牛人]", "niuren.png")
        general.put("[睡觉]", "shuijiao.png")
        general.put("[删除]", "delete.png")

        general1.put("[进球]", "jinqiu.png")
        general1.put("[干杯]", "ganbei.png")
        general1.put("[撕票]", "sipiao.png")
        general1.put("[杀人]", "sharen.png")
        general1.put("[发红包]", "fahongbao.png")
        general1.put("[尴尬]", "ganga.png")
        general1.put("[色]", "se.png")
        general1.put("[土豪]", "tuhao.png")
        general1.put("[凄凉]", "qiliang.png")
        general1.put("[无脸]", "wulian.png")
        general1.put("[收米]", "shoumi.png")
        general1.put("[鬼]", "gui.png")
        general1.put("[奖杯]", "jiangbei.png")
        general1.put("[V5]", "v5.png")
        general1.put("[哨子]", "shaozi.png")
        general1.put("[角球]", "jiaoqiu.png")
        general1.put("[计时]", "jishi.png")
        general1.put("[删除]", "delete.png")
    }

    fun getGeneralAsMap(): Map<String, String> {
        return general
    }

    fun getGeneral1AsMap(): Map<String, String> {
        return general1
    }

    fun getBitmapMapList(mContext:Context):List<Map<String, Bitmap>>{
        // A size of zero means the maps are not built yet, so the conversion runs only once; later
        // calls return the cached maps whatever Context they pass.
        if (bitmapMapList.size == 0) {
            bitmapMapList.add(EmojiPickerUtility.getEmotionsTask(mContext, instance.getGeneralAsMap()))
            bitmapMapList.add(EmojiPickerUtility.getEmotionsTask(mContext, instance.getGeneral1AsMap()))
        }

        return bitmapMapList
    }

    companion object{

        val instance = EmojiMap()

        val GENERAL_EMOTION_POSITION=0
        val EMOJI_EMOTION_POSITION=1
    }
}
