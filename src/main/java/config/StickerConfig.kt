package config

/** Sticker icon settings. */
object StickerConfig {
    /**
     * Touch radius of a sticker icon before it is first drawn: half of the smallest on-screen icon
     * size (30 px). StickerView sets the real radius each time it draws the icon.
     */
    const val defaultScale = 15f
}
