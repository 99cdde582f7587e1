package com.belrora.restoreapp.crownsmsbackup.model

class FileRestoreModel {
    var f_name: String? = null

    var f_path: String? = null

    var f_size: Long? = null


    /**
     * Despite its name this is an ordinary method, not a constructor; fields stay null until it or
     * the setters run.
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

    fun getName(): String? {
        return f_name
    }

    fun setName(name: String?) {
        f_name = name
    }

    fun getPath(): String? {
        return f_path
    }

    fun setPath(path: String?) {
        f_path = path
    }

    fun getSize(): Long? {
        return f_size
    }

    fun setSize(size: Long) {
        f_size = size
    }


}
