package com.telleto.sflixtv.screens.iptv

/**
 * One entry of the VOD category rail; the "All" entry has the id "__all__", which stands for no
 * category filter.
 */
data class VodCategoryItem(val id: String, val title: String)
