package com.ixtafen.util

import kotlin.random.Random

object RandomUtil {

    /**
     * The numbers 0 until size in a random order that the seed fixes: the same size and seed give
     * the same order.
     */
    @JvmStatic
    fun randomPermutation(size: Int, seed: Long): IntArray {
        val result = IntArray(size) { it }
        result.shuffle(Random(seed))
        return result
    }
}
