package app.main.core.base.common.modules.push.model

import android.graphics.Bitmap
import fly.coloraxy.art.paint.pixel.R

/**
 * <
 * 功能描述：
 * 推送消息基础信息
 * @param title             推送信息的标题
 * @param message           推送信息的内容
 * @param buttonText        推送信息的按钮文本
 * @param pictureUrl        推送图片地址
 * @param smallPictureUrl   推送小图地址
 * @param jumpTo            点击推送跳转位置
 * @param pictureBitmap     备用为直接传送BitMap
 * @param color             高版本通知栏时的颜色
 * >
 */

data class NIPushInfo(
    @JvmField var title           : String? = "",
    @JvmField var message         : String? = "",
    @JvmField var buttonText      : String? = "",
    @JvmField var pictureUrl      : String? = "",
    @JvmField var smallPictureUrl : String? = "",
    @JvmField var jumpTo          : String? = "",
    @JvmField var pictureBitmap   : Bitmap? = null,
    @JvmField var color           : Int   = R.color.push_local_bg_1_col,
)
