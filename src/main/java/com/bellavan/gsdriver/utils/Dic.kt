package com.bellavan.gsdriver.utils

/**
 * Fixed choices the screens offer.
 */
object Dic {
    /** The fault types of the rescue form. */
    val resonList = arrayOf("轮胎故障", "发动机故障", "电路故障", "刹车故障", "缺油缺电", "事故救援", "其他")

    /** Where a photo comes from; position 0 is the camera. */
    val camera = arrayOf("拍照", "从相册选择")
}
