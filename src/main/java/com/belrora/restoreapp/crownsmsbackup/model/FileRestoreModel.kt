/*
 * Mutable holder for a file's name, path and size, backed by the f_ fields.
 */
package com.belrora.restoreapp.crownsmsbackup.model

class FileRestoreModel {
    var f_name: String? = null

    var f_path: String? = null

    var f_size: Long? = null


    /**
     * An ordinary method, not a constructor: call it after creating the object to set all three
     * fields.
     */
    fun RestoreModel(
        path: String?,
        size: Long,
        name: String?
    ) {
        f_path = path
        f_size = size
        f_name = name
    }

    var name: String?
        get() = f_name
        set(name) {
            f_name = name
        }

    var path: String?
        get() = f_path
        set(path) {
            f_path = path
        }

    var size: Long?
        get() = f_size
        set(size) {
            f_size = size
        }


}
