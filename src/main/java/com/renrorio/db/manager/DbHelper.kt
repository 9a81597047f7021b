/*
 * Defines the schema of the local SQLite file and brings older copies of it up to version 15.
 * SQLiteOpenHelper calls onCreate only when the file does not exist yet, and it builds four tables
 * in their newest layout. It calls onUpgrade when the stored version is lower, and that adds the
 * columns introduced since then. DbManager constructs this helper and opens it for writing, which
 * is what triggers either path.
 */
package com.renrorio.db.manager

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.renrorio.EsunApplication
import com.renrorio.util.log.LogUtil

/**
 * Raising DB_VERSION makes SQLiteOpenHelper call onUpgrade on databases saved with a lower
 * version.
 */
class DbHelper : SQLiteOpenHelper(EsunApplication.getContext(), DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // _uname is UNIQUE, so a second row with the same name is rejected by SQLite instead of
        // being stored twice; every other column except _id is plain TEXT.
        val USER_TABLE = "CREATE TABLE IF NOT EXISTS tb_userhistory(_id  INTEGER PRIMARY KEY AUTOINCREMENT,_uname  TEXT NOT NULL UNIQUE,_token  TEXT ,_autologin  TEXT ,_latesttimestamp  TEXT,_is_third_party TEXT)"
        val LOTTERYRECORDER_TABLE = "CREATE TABLE IF NOT EXISTS tb_lastorderinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,_lotid TEXT,_playid TEXT,_code TEXT,_orderstate TEXT,_ordertype TEXT,_lastordertime TEXT)"
        val MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS tb_messageinfo(_id  INTEGER PRIMARY KEY AUTOINCREMENT,_mid  TEXT,_title  TEXT,_content  TEXT,_url  TEXT,_isread  TEXT,_p  TEXT,_receivetime  TEXT,_mt  TEXT,_st  TEXT,_u  TEXT,_flag  TEXT,_pid  TEXT,_photo  TEXT,_nickname  TEXT,_type  TEXT,_ctype  TEXT,_msgpic  TEXT,_msgid  TEXT,_showtime  TEXT,_img  TEXT)"
        val AD_TABLE = "CREATE TABLE IF NOT EXISTS tb_ad(_id  INTEGER PRIMARY KEY AUTOINCREMENT,_title  TEXT,_content  TEXT,_url  TEXT,_type  TEXT,_receivetime  TEXT,id  TEXT)"
        LogUtil.d("DbHelper USER_TABLE = $USER_TABLE")
        LogUtil.d("DbHelper LOTTERYRECORDER_TABLE = $LOTTERYRECORDER_TABLE")
        LogUtil.d("DbHelper MESSAGE_TABLE = $MESSAGE_TABLE")
        LogUtil.d("DbHelper AD_TABLE = $AD_TABLE")

        // IF NOT EXISTS lets these statements run without error even if a table is already
        // present.
        db.execSQL(USER_TABLE)
        db.execSQL(LOTTERYRECORDER_TABLE)
        db.execSQL(MESSAGE_TABLE)
        db.execSQL(AD_TABLE)

    }


    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

        // The steps are separate ifs, not else-if, so they stack: a database at version 12 runs
        // all three blocks, while one at version 14 runs only the _img step.
        if (oldVersion < 13) {
            // ADD COLUMN fails if the column already exists, so each column may be added in
            // exactly one version step.
            db.execSQL("ALTER TABLE tb_messageinfo ADD COLUMN _mid TEXT")
            db.execSQL("ALTER TABLE tb_messageinfo ADD COLUMN _flag TEXT")
            db.execSQL("ALTER TABLE tb_messageinfo ADD COLUMN _pid TEXT")
            db.execSQL("ALTER TABLE tb_messageinfo ADD COLUMN _photo TEXT")
            db.execSQL("ALTER TABLE tb_messageinfo ADD COLUMN _nickname TEXT")
            db.execSQL("ALTER TABLE tb_messageinfo ADD COLUMN _msgpic TEXT")
            db.execSQL("ALTER TABLE tb_messageinfo ADD COLUMN _msgid TEXT")
            db.execSQL("ALTER TABLE tb_messageinfo ADD COLUMN _showtime TEXT")
            db.execSQL("ALTER TABLE tb_messageinfo ADD COLUMN _ctype TEXT")
            db.execSQL("ALTER TABLE tb_messageinfo ADD COLUMN _type TEXT")
        }

        if (oldVersion < 14) {
            db.execSQL("ALTER TABLE tb_userhistory ADD COLUMN _is_third_party TEXT")
        }

        if (oldVersion < 15) {
            // _img is added here for older tables; onCreate also creates it, so new and upgraded
            // installs match.
            db.execSQL("ALTER TABLE tb_messageinfo ADD COLUMN _img TEXT")
        }

    }

    companion object {
        private val DB_NAME = "coyote.db"
        /**
         * A new column needs three changes: the CREATE statement, an oldVersion < N step in
         * onUpgrade, and raising this value to N.
         */
        private val DB_VERSION = 15
    }
}
