/*
 * Implements SeasonDao directly on SQLite statements obtained from the given RoomDatabase. One
 * insert adapter, built once in init, binds Season fields to an INSERT OR REPLACE statement. Each
 * read prepares a SELECT, binds the id or ids, finds columns by name and fills a Season created
 * with no arguments. The tvShow column is turned to and from text by one shared Converters
 * instance. Suspend methods run through performSuspending and Flow methods through createFlow,
 * which watches the seasons table, and every prepared statement is closed in a finally block.
 */
package com.telleto.sflixtv.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.telleto.sflixtv.database.Converters
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.TvShow

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress(
    "NAME_SHADOWING",
    "UNCHECKED_CAST",
    "LocalVariableName",
    "REDUNDANT_PROJECTION",
)
/**
 * Every method borrows its connections from this database, so it must be open and contain a
 * seasons table with the five columns used below.
 */
public class SeasonDao_Impl(
    __db: RoomDatabase,
) : SeasonDao {
    private val __db: RoomDatabase

    /**
     * Shared by the insert binder and all three readers, so the text written for a TvShow by
     * fromTvShow is the same text that toTvShow reads back.
     */
    private val __converters: Converters = Converters()

    private val __insertAdapterOfSeason: EntityInsertAdapter<Season>
    init {
        this.__db = __db
        // The column order in the query fixes the bind indexes: id is 1, number 2, title 3, poster
        // 4 and tvShow 5; changing one without the other misplaces values.
        this.__insertAdapterOfSeason = object : EntityInsertAdapter<Season>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `seasons` (`id`,`number`,`title`,`poster`,`tvShow`) VALUES (?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: Season) {
                statement.bindText(1, entity.id)
                // The Int is widened to a long for SQLite, and the readers narrow it back with
                // toInt, which loses nothing for values written here.
                statement.bindLong(2, entity.number.toLong())
                val _tmpTitle: String? = entity.title
                // bindText takes only non-null text, so a null title is bound as SQL NULL
                // explicitly; poster and the converted tvShow follow the same pattern.
                if (_tmpTitle == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpTitle)
                }
                val _tmpPoster: String? = entity.poster
                if (_tmpPoster == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpPoster)
                }
                val _tmpTvShow: TvShow? = entity.tvShow
                // Whatever the converter returns for the TvShow, including for a null one, decides
                // the stored text; a null result becomes SQL NULL.
                val _tmp: String? = __converters.fromTvShow(_tmpTvShow)
                if (_tmp == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmp)
                }
            }
        }
    }

    /**
     * Runs on a writable connection inside one transaction, so the whole list is stored as a unit.
     * An empty list writes nothing, and if the list holds two seasons with the same id, the later
     * one replaces the earlier.
     */
    public override suspend fun insertAll(seasons: List<Season>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfSeason.insert(_connection, seasons)
    }

    public override suspend fun getById(id: String): Season? {
        val _sql: String = "SELECT * FROM seasons WHERE id = ?"
        // A read-only connection with no transaction is enough for a single SELECT.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // SQLite bind positions start at 1, so the single id fills the only placeholder.
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                // Columns are found by name, so the column order of SELECT * does not matter, and
                // a missing column throws before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
                val _columnIndexOfTvShow: Int = getColumnIndexOrThrow(_stmt, "tvShow")
                val _result: Season?
                if (_stmt.step()) {
                    val _tmp: Season
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpNumber: Int
                    _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpPoster: String?
                    if (_stmt.isNull(_columnIndexOfPoster)) {
                        _tmpPoster = null
                    } else {
                        _tmpPoster = _stmt.getText(_columnIndexOfPoster)
                    }
                    val _tmpTvShow: TvShow?
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfTvShow)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfTvShow)
                    }
                    // A NULL column passes null to toTvShow, and the converter decides what that
                    // becomes.
                    _tmpTvShow = __converters.toTvShow(_tmp_1)
                    // The Season is made with its no-argument constructor and then filled field by
                    // field, so Season needs an empty constructor and writable fields.
                    _tmp = Season()
                    _tmp.id = _tmpId
                    _tmp.number = _tmpNumber
                    _tmp.title = _tmpTitle
                    _tmp.poster = _tmpPoster
                    _tmp.tvShow = _tmpTvShow
                    _result = _tmp
                } else {
                    _result = null
                }
                return@performSuspending _result
            } finally {
                // Closing in finally releases the statement even if a getter or the converter
                // throws.
                _stmt.close()
            }
        }
    }

    public override fun getByIdAsFlow(id: String): Flow<Season?> {
        val _sql: String = "SELECT * FROM seasons WHERE id = ?"
        // The query runs once when collected and again whenever the seasons table is written, for
        // example by insertAll; writes to other tables do not cause a new emission.
        return createFlow(__db, false, arrayOf("seasons")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
                val _columnIndexOfTvShow: Int = getColumnIndexOrThrow(_stmt, "tvShow")
                val _result: Season?
                if (_stmt.step()) {
                    val _tmp: Season
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpNumber: Int
                    _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpPoster: String?
                    if (_stmt.isNull(_columnIndexOfPoster)) {
                        _tmpPoster = null
                    } else {
                        _tmpPoster = _stmt.getText(_columnIndexOfPoster)
                    }
                    val _tmpTvShow: TvShow?
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfTvShow)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfTvShow)
                    }
                    _tmpTvShow = __converters.toTvShow(_tmp_1)
                    _tmp = Season()
                    _tmp.id = _tmpId
                    _tmp.number = _tmpNumber
                    _tmp.title = _tmpTitle
                    _tmp.poster = _tmpPoster
                    _tmp.tvShow = _tmpTvShow
                    _result = _tmp
                } else {
                    _result = null
                }
                // Emits null while no row has this id, then a Season once one is stored.
                return@createFlow _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun getByIdsAsFlow(ids: List<String>): Flow<List<Season>> {
        // The SQL is built once per call, with one placeholder per id: three ids give IN (?,?,?),
        // and an empty list adds no placeholders.
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM seasons WHERE id IN (")
        val _inputSize: Int = ids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return createFlow(__db, false, arrayOf("seasons")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Ids are bound in list order to positions 1 through n, matching the placeholder
                // count fixed when the SQL was built.
                for (_item: String in ids) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
                val _columnIndexOfTvShow: Int = getColumnIndexOrThrow(_stmt, "tvShow")
                val _result: MutableList<Season> = mutableListOf()
                // Each matching row becomes one Season; with no matches, an empty list is emitted.
                while (_stmt.step()) {
                    val _item_1: Season
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpNumber: Int
                    _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpPoster: String?
                    if (_stmt.isNull(_columnIndexOfPoster)) {
                        _tmpPoster = null
                    } else {
                        _tmpPoster = _stmt.getText(_columnIndexOfPoster)
                    }
                    val _tmpTvShow: TvShow?
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfTvShow)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfTvShow)
                    }
                    _tmpTvShow = __converters.toTvShow(_tmp)
                    _item_1 = Season()
                    _item_1.id = _tmpId
                    _item_1.number = _tmpNumber
                    _item_1.title = _tmpTitle
                    _item_1.poster = _tmpPoster
                    _item_1.tvShow = _tmpTvShow
                    _result.add(_item_1)
                }
                return@createFlow _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * The list is empty because the Converters this class uses are created in the class
         * itself, not supplied from outside.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
