/*
 * Shows the Picture list held by BaseListAdapter, created with DB.GALLERIES, and implements
 * OnListChangeListener for Picture. Each row is a GalleryHolder built from an inflated
 * ItemGalleryBinding, and its clicks are sent back to this adapter.
 */
package com.ixtafen.cross_stitch.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.databinding.ItemGalleryBinding
import com.ixtafen.cross_stitch.recycler.holder.GalleryHolder
import com.ixtafen.notifier.OnListChangeListener

class GalleryAdapter(private val context: Context) : BaseListAdapter<Picture, GalleryHolder>(DB.GALLERIES), OnListChangeListener<Picture> {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : GalleryHolder {
        val binding = ItemGalleryBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = GalleryHolder(binding)
        holder.setOnClickListener(this)
        return holder
    }

}
