/*
 * Maps the mtype strings of page configuration to ViewGroup classes and creates an instance by
 * reflection. The registry is filled once, when the object is initialised. getViewByMtype returns
 * null for an empty or unregistered type and for any failure during construction, so callers have
 * to handle null.
 */
package com.renrorio.util.view.esuncustomview

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import com.renrorio.util.view.esuncustomview.gridgroup.GridGroupView
import com.renrorio.util.view.esuncustomview.menugrid.MenuGridGroupView
import com.renrorio.util.view.esuncustomview.menugroup.MenuGroupView
import com.renrorio.util.view.esuncustomview.mezhuan.MeZhuanMenuGroup
import com.renrorio.util.view.esuncustomview.setmenugroup.NormalSetMenuGroup
import com.renrorio.util.view.esuncustomview.swmenugroup.MenuSwGroup

import java.util.HashMap

object CustomViewUtil {
    /**
     * Registered view classes keyed by mtype; each must have a public constructor taking only a
     * Context.
     */
    private val viewMap: HashMap<String, Class<out ViewGroup>> = HashMap()
    private const val MTYPE_MENU_GROUP = "menugroup"//普通菜单
    private const val MTYPE_GRID_GROUP = "gridgroup"//图标
    private const val MYTYPE_NEW_GROUP = "newmenugroup" //新的功能地图框架
    const val MYTYPE_SW_GROUP = "swmenugroup"//带开关的菜单
    /**
     * These two are public and CustomViewParseUtil uses them to choose the update overload.
     */
    const val MYTYPE_SET_GROUP = "stmenugroup"//设置界面
    private const val MY_MEZHUAN_SW_GROUP = "swmenuaccount"//特殊菜单


    init {
        viewMap[MTYPE_MENU_GROUP] = MenuGroupView::class.java
        viewMap[MTYPE_GRID_GROUP] = GridGroupView::class.java
        viewMap[MYTYPE_NEW_GROUP] = MenuGridGroupView::class.java
        viewMap[MYTYPE_SW_GROUP] = MenuSwGroup::class.java
        viewMap[MYTYPE_SET_GROUP] = NormalSetMenuGroup::class.java
        viewMap[MY_MEZHUAN_SW_GROUP] = MeZhuanMenuGroup::class.java
    }

    /**
     * 通过布局的 mtype 动态创建 view
     * @param mtype menugroup：普通菜单
     * swmenuaccount：我的便捷入口
     */
    fun getViewByMtype(mtype: String, context: Context): ViewGroup? {
        if (TextUtils.isEmpty(mtype))
            return null
        val clazz: Class<out ViewGroup>
        try {
            clazz = viewMap[mtype] ?: return null
            // getConstructor finds only public constructors, so a class without a public (Context)
            // constructor throws here and null is returned.
            val constructor = clazz.getConstructor(Context::class.java)
            constructor.isAccessible = true
            return constructor.newInstance(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
