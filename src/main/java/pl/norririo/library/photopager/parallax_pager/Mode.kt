package pl.norririo.library.photopager.parallax_pager

// Which of two neighbouring pages slides over the other one while the pager scrolls
enum class Mode {
    LEFT_OVERLAY,
    RIGHT_OVERLAY
}
