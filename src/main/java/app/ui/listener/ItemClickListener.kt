package app.ui.listener

/** The list adapters' item click listener: one form with the Gen B [com.ixtafen.cross_stitch.recycler.OnItemClickListener]. */
typealias ItemClickListener<T> = com.ixtafen.cross_stitch.recycler.OnItemClickListener<T>
