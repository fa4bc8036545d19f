package com.ixtafen.cross_stitch.database

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.firebase.FirebaseConfigImporter
import com.ixtafen.util.JsonFileReader
import java.io.File

// Loads the saved config file, if present, and hands it to the config importer.
internal object DBHelper2UpgradeBelow76Task : Runnable {
    override fun run() {
        val dir = File(App.instance.context().filesDir, "config")
        val testFile1 = File(dir, "cross_stitch_2.json")
        // A missing file skips the import entirely, and a null result from the reader skips it
        // too, so importConfig never receives null.
        if (testFile1.exists()) {
            JsonFileReader.read(testFile1)?.let { FirebaseConfigImporter.importConfig(it) }
        }
    }
}
