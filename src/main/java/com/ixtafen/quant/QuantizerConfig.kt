package com.ixtafen.quant

/**
 * How Quantizer reduces a picture's colours.
 * - depth: how many of the top bits of each of red, green and blue tell colours apart (1 to 8).
 *   Colours equal in those bits are counted as one and averaged; 3 gives 8 steps per channel.
 * - colorCount: the most colours the result may use.
 * - dither: how much of each pixel's rounding error is spread to its neighbours (Floyd-Steinberg),
 *   from 0 (none: every pixel takes its nearest palette colour) to 1 (all of it).
 */
class QuantizerConfig private constructor(val depth: Int, val colorCount: Int, val dither: Float) {

    class Builder {
        private var depth = 8
        private var colorCount = 256
        private var dither = 0f

        fun setDepth(depth: Int): Builder {
            this.depth = depth
            return this
        }

        fun setColorCount(colorCount: Int): Builder {
            this.colorCount = colorCount
            return this
        }

        fun setDither(dither: Float): Builder {
            this.dither = dither
            return this
        }

        fun build(): QuantizerConfig = QuantizerConfig(depth, colorCount, dither)
    }
}
