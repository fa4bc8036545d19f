package com.ixtafen.quant

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

/**
 * Reduces a picture to a small palette, as the pattern of an imported photo: an octree over the
 * colours (as deep as config.depth) is built, its least used branches are merged until at most
 * config.colorCount leaves are left, and each leaf's average colour is one palette colour. Every
 * pixel then takes its nearest palette colour, with config.dither of the error spread on.
 * Fully transparent pixels stay transparent and take no part; all others come out opaque.
 */
object Quantizer {

    private class Node(val level: Int) {
        val children = arrayOfNulls<Node>(8)
        var leaf = false
        var count = 0L
        var red = 0L
        var green = 0L
        var blue = 0L

        fun color(): Int = Color.rgb((red / count).toInt(), (green / count).toInt(), (blue / count).toInt())
    }

    private class Octree(private val depth: Int) {
        val root = Node(0)
        var leaves = 0
        // The nodes of each level that have children, so the deepest can be merged first.
        val reducible = Array(depth) { ArrayList<Node>() }

        fun add(color: Int) {
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            var node = root
            while (!node.leaf && node.level < depth) {
                val shift = 7 - node.level
                val index = ((r shr shift) and 1 shl 2) or ((g shr shift) and 1 shl 1) or ((b shr shift) and 1)
                var child = node.children[index]
                if (child == null) {
                    child = Node(node.level + 1)
                    if (child.level == depth) {
                        child.leaf = true
                        leaves++
                    }
                    if (node.children.count { it != null } == 0) reducible[node.level].add(node)
                    node.children[index] = child
                }
                node = child
            }
            if (node === root) {
                // depth 0: the whole picture is one colour group.
                if (!root.leaf) {
                    root.leaf = true
                    leaves++
                }
            }
            node.count++
            node.red += r
            node.green += g
            node.blue += b
        }

        /** Merges the least used deepest branch into its parent until few enough leaves are left. */
        fun reduce(maxColors: Int) {
            while (leaves > maxColors) {
                val level = reducible.indexOfLast { it.isNotEmpty() }
                if (level < 0) return
                val nodes = reducible[level]
                val node = nodes.minByOrNull { subtreeCount(it) }!!
                nodes.remove(node)
                var merged = 0
                for (i in 0 until 8) {
                    val child = node.children[i] ?: continue
                    collect(child, node)
                    merged++
                    node.children[i] = null
                }
                node.leaf = true
                leaves -= merged - 1
            }
        }

        private fun subtreeCount(node: Node): Long {
            if (node.leaf) return node.count
            return node.children.sumOf { if (it == null) 0L else subtreeCount(it) }
        }

        /** Adds a child's pixels (a leaf's own, or every leaf's below it) into the merged node. */
        private fun collect(node: Node, into: Node) {
            if (node.leaf) {
                into.count += node.count
                into.red += node.red
                into.green += node.green
                into.blue += node.blue
                return
            }
            for (child in node.children) if (child != null) collect(child, into)
        }

        fun palette(): IntArray {
            val colors = ArrayList<Int>()
            fun visit(node: Node) {
                if (node.leaf) {
                    if (node.count > 0) colors.add(node.color())
                    return
                }
                for (child in node.children) if (child != null) visit(child)
            }
            visit(root)
            return colors.toIntArray()
        }
    }

    @JvmStatic
    fun quantize(context: Context, bitmap: Bitmap, config: QuantizerConfig): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        val tree = Octree(config.depth)
        for (color in pixels) {
            if (Color.alpha(color) != 0) tree.add(color)
        }
        tree.reduce(config.colorCount)
        val palette = tree.palette()
        if (palette.isEmpty()) return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)

        val out = IntArray(pixels.size)
        val nearest = HashMap<Int, Int>()
        // Rounding errors carried to the pixels not yet mapped, per channel.
        val error = if (config.dither > 0f) FloatArray(pixels.size * 3) else null
        for (y in 0 until height) {
            for (x in 0 until width) {
                val i = y * width + x
                val color = pixels[i]
                if (Color.alpha(color) == 0) {
                    out[i] = 0
                    continue
                }
                var r = Color.red(color)
                var g = Color.green(color)
                var b = Color.blue(color)
                if (error != null) {
                    r = (r + error[i * 3]).toInt().coerceIn(0, 255)
                    g = (g + error[i * 3 + 1]).toInt().coerceIn(0, 255)
                    b = (b + error[i * 3 + 2]).toInt().coerceIn(0, 255)
                }
                val key = Color.rgb(r, g, b)
                val mapped = nearest.getOrPut(key) { closest(palette, r, g, b) }
                out[i] = mapped
                if (error != null) {
                    val er = (r - Color.red(mapped)) * config.dither
                    val eg = (g - Color.green(mapped)) * config.dither
                    val eb = (b - Color.blue(mapped)) * config.dither
                    spread(error, width, height, x + 1, y, er, eg, eb, 7f / 16)
                    spread(error, width, height, x - 1, y + 1, er, eg, eb, 3f / 16)
                    spread(error, width, height, x, y + 1, er, eg, eb, 5f / 16)
                    spread(error, width, height, x + 1, y + 1, er, eg, eb, 1f / 16)
                }
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun closest(palette: IntArray, r: Int, g: Int, b: Int): Int {
        var best = palette[0]
        var bestDistance = Int.MAX_VALUE
        for (color in palette) {
            val dr = Color.red(color) - r
            val dg = Color.green(color) - g
            val db = Color.blue(color) - b
            val distance = dr * dr + dg * dg + db * db
            if (distance < bestDistance) {
                bestDistance = distance
                best = color
            }
        }
        return best
    }

    private fun spread(error: FloatArray, width: Int, height: Int, x: Int, y: Int,
                       er: Float, eg: Float, eb: Float, weight: Float) {
        if (x < 0 || x >= width || y >= height) return
        val i = (y * width + x) * 3
        error[i] += er * weight
        error[i + 1] += eg * weight
        error[i + 2] += eb * weight
    }
}
