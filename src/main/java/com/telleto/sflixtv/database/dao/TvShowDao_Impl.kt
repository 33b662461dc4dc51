/*
 * Stores and reads TV show rows in the SQLite table tv_shows through Room, mapping each TvShow
 * property to one column of the same name. Two statement adapters, built once in init, handle
 * writes: an INSERT OR REPLACE serves insert, insertAll and upsert, and an UPDATE keyed on id
 * serves update. Every read prepares a SELECT, binds its arguments, looks up column indexes by
 * name, then steps through the rows and builds TvShow objects field by field. The released
 * Calendar passes through the shared Converters instance and isFavorite through a 0/1 integer.
 * Suspend methods run on a connection from performSuspending, with writes in a transaction and
 * reads read-only; Flow methods use createFlow so their query reruns after every change to
 * tv_shows.
 */
package com.telleto.sflixtv.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.telleto.sflixtv.database.Converters
import com.telleto.sflixtv.model.film.TvShow
import java.util.Calendar
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * The suppressed warnings cover the naming style used throughout, such as double-underscore
 * fields, underscore-prefixed locals and the repeated row-mapping blocks in each query.
 */
@Suppress("ANNOTATION_TARGETS_NON_EXISTENT_ACCESSOR", "DEPRECATION",
    "DuplicatedCode", "KotlinRedundantDiagnosticSuppress",
    "LocalVariableName")
/**
 * Implements TvShowDao against the given RoomDatabase; every connection comes from that database,
 * and no row data is kept in this object between calls.
 */
class TvShowDao_Impl(
  __db: RoomDatabase,
) : TvShowDao {
  /**
   * Source of every connection handed out by performSuspending and createFlow, and the database
   * whose change tracking on tv_shows makes the Flow queries rerun.
   */
  private val __db: RoomDatabase

  /**
   * Single Converters instance shared by both write adapters and all read methods, turning
   * released between Calendar and its stored text form in both directions.
   */
  private val __converters: Converters = Converters()

  /**
   * Insert adapter for the insert family; its twelve placeholders are filled by bind in column
   * order, so adding or moving a column means changing the SQL text and the bind indexes together.
   */
  private val __insertAdapterOfTvShow: EntityInsertAdapter<TvShow>

  /**
   * Update adapter used only by update; it binds the same twelve columns as the insert adapter
   * plus a thirteenth value for the WHERE clause.
   */
  private val __updateAdapterOfTvShow: EntityDeleteOrUpdateAdapter<TvShow>
  /**
   * The adapters keep only their SQL and bind logic; each call to them supplies its own
   * connection, so they can be shared by every write method.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfTvShow = object : EntityInsertAdapter<TvShow>() {
      // With OR REPLACE, a new row that collides with an existing one on a unique or primary-key
      // constraint makes SQLite delete the existing row and then insert this one, so every stored
      // column is overwritten, isFavorite and favoriteDate included.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tv_shows` (`id`,`title`,`overview`,`runtime`,`trailer`,`quality`,`rating`,`poster`,`banner`,`released`,`isFavorite`,`favoriteDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind indexes are 1-based and follow the INSERT column list: 1 is id, 2 title, and so on up
      // to 12 for favoriteDate. Each nullable property binds SQL NULL rather than a default, so a
      // later read gets null back.
      protected override fun bind(statement: SQLiteStatement, entity: TvShow) {
        // id and title are non-nullable properties, so they are bound directly with no null
        // branch.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.title)
        val _tmpOverview: String? = entity.overview
        if (_tmpOverview == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpOverview)
        }
        val _tmpRuntime: Int? = entity.runtime
        if (_tmpRuntime == null) {
          statement.bindNull(4)
        } else {
          // SQLite integers are bound as 64-bit values, so the Int runtime is widened with toLong;
          // the read side narrows it back with toInt.
          statement.bindLong(4, _tmpRuntime.toLong())
        }
        val _tmpTrailer: String? = entity.trailer
        if (_tmpTrailer == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTrailer)
        }
        val _tmpQuality: String? = entity.quality
        if (_tmpQuality == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpQuality)
        }
        val _tmpRating: Double? = entity.rating
        if (_tmpRating == null) {
          statement.bindNull(7)
        } else {
          // rating is stored as a floating-point value through bindDouble and read back with
          // getDouble.
          statement.bindDouble(7, _tmpRating)
        }
        val _tmpPoster: String? = entity.poster
        if (_tmpPoster == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPoster)
        }
        val _tmpBanner: String? = entity.banner
        if (_tmpBanner == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpBanner)
        }
        // The Calendar is turned into text by the converter before binding; a null result from the
        // converter leaves column 10 as NULL.
        val _tmpReleased: String? = __converters.fromCalendar(entity.released)
        if (_tmpReleased == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpReleased)
        }
        // The Boolean is stored as 1 or 0, so rows written here match the isFavorite = 1 filter of
        // the favorites queries exactly when isFavorite was true.
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        val _tmpFavoriteDate: Long? = entity.favoriteDate
        if (_tmpFavoriteDate == null) {
          statement.bindNull(12)
        } else {
          // favoriteDate is stored as the Long value unchanged; null stays NULL.
          statement.bindLong(12, _tmpFavoriteDate)
        }
      }
    }
    this.__updateAdapterOfTvShow = object : EntityDeleteOrUpdateAdapter<TvShow>() {
      // UPDATE OR ABORT: if the new values break a constraint, the statement fails with a
      // constraint error and its changes are undone. If no row has the given id, nothing is
      // changed and no error is raised. Since id is set to the value it is matched on, the row
      // keeps its id.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `tv_shows` SET `id` = ?,`title` = ?,`overview` = ?,`runtime` = ?,`trailer` = ?,`quality` = ?,`rating` = ?,`poster` = ?,`banner` = ?,`released` = ?,`isFavorite` = ?,`favoriteDate` = ? WHERE `id` = ?"

      // Binds the same twelve SET values in the same order as the insert adapter, so both bind
      // bodies must change together when a column is added.
      protected override fun bind(statement: SQLiteStatement, entity: TvShow) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.title)
        val _tmpOverview: String? = entity.overview
        if (_tmpOverview == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpOverview)
        }
        val _tmpRuntime: Int? = entity.runtime
        if (_tmpRuntime == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpRuntime.toLong())
        }
        val _tmpTrailer: String? = entity.trailer
        if (_tmpTrailer == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTrailer)
        }
        val _tmpQuality: String? = entity.quality
        if (_tmpQuality == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpQuality)
        }
        val _tmpRating: Double? = entity.rating
        if (_tmpRating == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpRating)
        }
        val _tmpPoster: String? = entity.poster
        if (_tmpPoster == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPoster)
        }
        val _tmpBanner: String? = entity.banner
        if (_tmpBanner == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpBanner)
        }
        val _tmpReleased: String? = __converters.fromCalendar(entity.released)
        if (_tmpReleased == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpReleased)
        }
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        val _tmpFavoriteDate: Long? = entity.favoriteDate
        if (_tmpFavoriteDate == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpFavoriteDate)
        }
        // The thirteenth placeholder sits in the WHERE clause and takes the entity's id again; for
        // a show with id abc only the row whose id is abc is rewritten.
        statement.bindText(13, entity.id)
      }
    }
  }

  /**
   * Forwards to the body that TvShowDao declares for save; this class adds no database work of its
   * own for it.
   */
  public override suspend fun save(show: TvShow): Unit = super.save(show)

  /**
   * Runs a single INSERT OR REPLACE on a writable connection inside a transaction, as
   * performSuspending is called with read-only false and transaction true; the caller suspends
   * instead of blocking.
   */
  public override suspend fun insert(tvShow: TvShow): Unit = performSuspending(__db, false, true)
      { _connection ->
    __insertAdapterOfTvShow.insert(_connection, tvShow)
  }

  /**
   * Inserts every show of the list within one transaction, so if any insert throws, the
   * transaction is rolled back and none of the list is kept.
   */
  public override suspend fun insertAll(tvShows: List<TvShow>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTvShow.insert(_connection, tvShows)
  }

  /**
   * Uses the same adapter and statement as insert, so upsert gets its effect from INSERT OR
   * REPLACE: an existing row with a clashing key is deleted and re-inserted, not updated in place.
   */
  public override suspend fun upsert(tvShow: TvShow): Unit = performSuspending(__db, false, true)
      { _connection ->
    __insertAdapterOfTvShow.insert(_connection, tvShow)
  }

  /**
   * handle binds the entity into the UPDATE and runs it inside a write transaction; the count of
   * changed rows it returns is not passed on, so callers cannot tell whether any row matched.
   */
  public override suspend fun update(tvShow: TvShow): Unit = performSuspending(__db, false, true) {
      _connection ->
    __updateAdapterOfTvShow.handle(_connection, tvShow)
  }

  /**
   * Returns the show stored under this id, or null when no row has it; the query runs read-only,
   * outside a transaction, and only the first row is mapped.
   */
  public override suspend fun getById(id: String): TvShow? {
    val _sql: String = "SELECT * FROM tv_shows WHERE id = ?"
    // The arguments true and false ask performSuspending for a read-only connection with no
    // transaction around the query.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound as a parameter rather than pasted into the SQL text, so quotes or other
        // special characters in it are matched literally.
        _stmt.bindText(_argIndex, id)
        // Column indexes are looked up by name once, before stepping; getColumnIndexOrThrow throws
        // when the result lacks a named column, so the table schema and these names must stay in
        // step.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
        val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
        val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
        val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
        val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfFavoriteDate: Int = getColumnIndexOrThrow(_stmt, "favoriteDate")
        val _result: TvShow?
        if (_stmt.step()) {
          val _tmpId: String
          // id and title are read without an isNull check because their properties are
          // non-nullable.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpOverview: String?
          if (_stmt.isNull(_columnIndexOfOverview)) {
            _tmpOverview = null
          } else {
            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
          }
          val _tmpRuntime: Int?
          if (_stmt.isNull(_columnIndexOfRuntime)) {
            _tmpRuntime = null
          } else {
            // The stored 64-bit integer is narrowed with toInt, which keeps only the low 32 bits:
            // 4294967297 would come back as 1. Values written by the adapters started as an Int,
            // so they round-trip unchanged.
            _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
          }
          val _tmpTrailer: String?
          if (_stmt.isNull(_columnIndexOfTrailer)) {
            _tmpTrailer = null
          } else {
            _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
          }
          val _tmpQuality: String?
          if (_stmt.isNull(_columnIndexOfQuality)) {
            _tmpQuality = null
          } else {
            _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          }
          val _tmpRating: Double?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          }
          val _tmpPoster: String?
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _tmpPoster = null
          } else {
            _tmpPoster = _stmt.getText(_columnIndexOfPoster)
          }
          val _tmpBanner: String?
          if (_stmt.isNull(_columnIndexOfBanner)) {
            _tmpBanner = null
          } else {
            _tmpBanner = _stmt.getText(_columnIndexOfBanner)
          }
          val _tmpReleased: String?
          if (_stmt.isNull(_columnIndexOfReleased)) {
            _tmpReleased = null
          } else {
            _tmpReleased = _stmt.getText(_columnIndexOfReleased)
          }
          val _tmpReleased_1: Calendar?
          _tmpReleased_1 = __converters.toCalendar(_tmpReleased)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          // Any nonzero integer reads as true; the adapters only ever write 0 or 1.
          _tmpIsFavorite = _tmp != 0
          val _tmpFavoriteDate: Long?
          if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
            _tmpFavoriteDate = null
          } else {
            _tmpFavoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
          }
          // TvShow is created with its no-argument constructor and then filled property by
          // property, so each column mapped above needs a matching mutable property.
          _result = TvShow()
          _result.id = _tmpId
          _result.title = _tmpTitle
          _result.overview = _tmpOverview
          _result.runtime = _tmpRuntime
          _result.trailer = _tmpTrailer
          _result.quality = _tmpQuality
          _result.rating = _tmpRating
          _result.poster = _tmpPoster
          _result.banner = _tmpBanner
          _result.released = _tmpReleased_1
          _result.isFavorite = _tmpIsFavorite
          _result.favoriteDate = _tmpFavoriteDate
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when binding, reading or the
        // converter throws.
        _stmt.close()
      }
    }
  }

  /**
   * Same SQL, connection mode and row mapping as getById, so both return equal results for the
   * same id.
   */
  public override suspend fun getTvShowById(id: String): TvShow? {
    val _sql: String = "SELECT * FROM tv_shows WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
        val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
        val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
        val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
        val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfFavoriteDate: Int = getColumnIndexOrThrow(_stmt, "favoriteDate")
        val _result: TvShow?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpOverview: String?
          if (_stmt.isNull(_columnIndexOfOverview)) {
            _tmpOverview = null
          } else {
            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
          }
          val _tmpRuntime: Int?
          if (_stmt.isNull(_columnIndexOfRuntime)) {
            _tmpRuntime = null
          } else {
            // Narrowed from 64 to 32 bits as in getById, so only values that fit an Int round-trip
            // unchanged.
            _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
          }
          val _tmpTrailer: String?
          if (_stmt.isNull(_columnIndexOfTrailer)) {
            _tmpTrailer = null
          } else {
            _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
          }
          val _tmpQuality: String?
          if (_stmt.isNull(_columnIndexOfQuality)) {
            _tmpQuality = null
          } else {
            _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          }
          val _tmpRating: Double?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          }
          val _tmpPoster: String?
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _tmpPoster = null
          } else {
            _tmpPoster = _stmt.getText(_columnIndexOfPoster)
          }
          val _tmpBanner: String?
          if (_stmt.isNull(_columnIndexOfBanner)) {
            _tmpBanner = null
          } else {
            _tmpBanner = _stmt.getText(_columnIndexOfBanner)
          }
          val _tmpReleased: String?
          if (_stmt.isNull(_columnIndexOfReleased)) {
            _tmpReleased = null
          } else {
            _tmpReleased = _stmt.getText(_columnIndexOfReleased)
          }
          val _tmpReleased_1: Calendar?
          _tmpReleased_1 = __converters.toCalendar(_tmpReleased)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpFavoriteDate: Long?
          if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
            _tmpFavoriteDate = null
          } else {
            _tmpFavoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
          }
          _result = TvShow()
          _result.id = _tmpId
          _result.title = _tmpTitle
          _result.overview = _tmpOverview
          _result.runtime = _tmpRuntime
          _result.trailer = _tmpTrailer
          _result.quality = _tmpQuality
          _result.rating = _tmpRating
          _result.poster = _tmpPoster
          _result.banner = _tmpBanner
          _result.released = _tmpReleased_1
          _result.isFavorite = _tmpIsFavorite
          _result.favoriteDate = _tmpFavoriteDate
        } else {
          _result = null
        }
        _result
      } finally {
        // Released in finally so the statement does not outlive this call.
        _stmt.close()
      }
    }
  }

  /**
   * Returns a Flow that runs the query when collected and again after every write to tv_shows, the
   * only table in the array; it emits null while no row has this id and a fresh TvShow object on
   * each run. A change to any row of tv_shows triggers a rerun, not only a change to this id.
   */
  public override fun getByIdAsFlow(id: String): Flow<TvShow?> {
    val _sql: String = "SELECT * FROM tv_shows WHERE id = ?"
    // The false argument runs each query outside a transaction; the table array decides which
    // writes trigger a rerun.
    return createFlow(__db, false, arrayOf("tv_shows")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is captured by the lambda, so every rerun binds the same id.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
        val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
        val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
        val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
        val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfFavoriteDate: Int = getColumnIndexOrThrow(_stmt, "favoriteDate")
        val _result: TvShow?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpOverview: String?
          if (_stmt.isNull(_columnIndexOfOverview)) {
            _tmpOverview = null
          } else {
            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
          }
          val _tmpRuntime: Int?
          if (_stmt.isNull(_columnIndexOfRuntime)) {
            _tmpRuntime = null
          } else {
            _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
          }
          val _tmpTrailer: String?
          if (_stmt.isNull(_columnIndexOfTrailer)) {
            _tmpTrailer = null
          } else {
            _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
          }
          val _tmpQuality: String?
          if (_stmt.isNull(_columnIndexOfQuality)) {
            _tmpQuality = null
          } else {
            _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          }
          val _tmpRating: Double?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          }
          val _tmpPoster: String?
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _tmpPoster = null
          } else {
            _tmpPoster = _stmt.getText(_columnIndexOfPoster)
          }
          val _tmpBanner: String?
          if (_stmt.isNull(_columnIndexOfBanner)) {
            _tmpBanner = null
          } else {
            _tmpBanner = _stmt.getText(_columnIndexOfBanner)
          }
          val _tmpReleased: String?
          if (_stmt.isNull(_columnIndexOfReleased)) {
            _tmpReleased = null
          } else {
            _tmpReleased = _stmt.getText(_columnIndexOfReleased)
          }
          val _tmpReleased_1: Calendar?
          _tmpReleased_1 = __converters.toCalendar(_tmpReleased)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpFavoriteDate: Long?
          if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
            _tmpFavoriteDate = null
          } else {
            _tmpFavoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
          }
          _result = TvShow()
          _result.id = _tmpId
          _result.title = _tmpTitle
          _result.overview = _tmpOverview
          _result.runtime = _tmpRuntime
          _result.trailer = _tmpTrailer
          _result.quality = _tmpQuality
          _result.rating = _tmpRating
          _result.poster = _tmpPoster
          _result.banner = _tmpBanner
          _result.released = _tmpReleased_1
          _result.isFavorite = _tmpIsFavorite
          _result.favoriteDate = _tmpFavoriteDate
        } else {
          _result = null
        }
        _result
      } finally {
        // Each rerun prepares a new statement and closes it here before the value is emitted.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the rows whose id is in ids. The SQL gets one placeholder per id, so for three ids it
   * reads SELECT * FROM tv_shows WHERE id IN (?,?,?).
   */
  public override fun getByIdsAsFlow(ids: List<String>): Flow<List<TvShow>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM tv_shows WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    // The SQL string is built once when the Flow is created, so the size of ids at that moment
    // fixes the placeholder count for every rerun.
    val _sql: String = _stringBuilder.toString()
    // Reruns on every change to tv_shows and emits a new list each time.
    return createFlow(__db, false, arrayOf("tv_shows")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the ids in list order to placeholders 1 to n, the same n used to build the SQL;
        // _argIndex moves on after each bind.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
        val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
        val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
        val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
        val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfFavoriteDate: Int = getColumnIndexOrThrow(_stmt, "favoriteDate")
        // Rows arrive in the order SQLite returns them, not the order of ids; an id listed twice
        // still matches its row once, and ids with no row are missing, so the list can be shorter
        // than ids.
        val _result: MutableList<TvShow> = mutableListOf()
        // Steps until the result is exhausted, appending one TvShow per row; no match gives an
        // empty list, never null.
        while (_stmt.step()) {
          val _item_1: TvShow
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpOverview: String?
          if (_stmt.isNull(_columnIndexOfOverview)) {
            _tmpOverview = null
          } else {
            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
          }
          val _tmpRuntime: Int?
          if (_stmt.isNull(_columnIndexOfRuntime)) {
            _tmpRuntime = null
          } else {
            // Same 32-bit narrowing of runtime as in the single-row reads.
            _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
          }
          val _tmpTrailer: String?
          if (_stmt.isNull(_columnIndexOfTrailer)) {
            _tmpTrailer = null
          } else {
            _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
          }
          val _tmpQuality: String?
          if (_stmt.isNull(_columnIndexOfQuality)) {
            _tmpQuality = null
          } else {
            _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          }
          val _tmpRating: Double?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          }
          val _tmpPoster: String?
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _tmpPoster = null
          } else {
            _tmpPoster = _stmt.getText(_columnIndexOfPoster)
          }
          val _tmpBanner: String?
          if (_stmt.isNull(_columnIndexOfBanner)) {
            _tmpBanner = null
          } else {
            _tmpBanner = _stmt.getText(_columnIndexOfBanner)
          }
          val _tmpReleased: String?
          if (_stmt.isNull(_columnIndexOfReleased)) {
            _tmpReleased = null
          } else {
            _tmpReleased = _stmt.getText(_columnIndexOfReleased)
          }
          val _tmpReleased_1: Calendar?
          _tmpReleased_1 = __converters.toCalendar(_tmpReleased)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpFavoriteDate: Long?
          if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
            _tmpFavoriteDate = null
          } else {
            _tmpFavoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
          }
          // A new TvShow is built for every row, so no object is shared between list entries or
          // between emissions.
          _item_1 = TvShow()
          _item_1.id = _tmpId
          _item_1.title = _tmpTitle
          _item_1.overview = _tmpOverview
          _item_1.runtime = _tmpRuntime
          _item_1.trailer = _tmpTrailer
          _item_1.quality = _tmpQuality
          _item_1.rating = _tmpRating
          _item_1.poster = _tmpPoster
          _item_1.banner = _tmpBanner
          _item_1.released = _tmpReleased_1
          _item_1.isFavorite = _tmpIsFavorite
          _item_1.favoriteDate = _tmpFavoriteDate
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of getByIdsAsFlow: the same SQL building, binding and mapping, run once
   * read-only with no transaction and returned as a plain list that does not update later.
   */
  public override suspend fun getByIds(ids: List<String>): List<TvShow> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM tv_shows WHERE id IN (")
    val _inputSize: Int = ids.size
    // One placeholder is appended per id, matching the binding loop below; five ids give five
    // placeholders.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Each id fills the next placeholder in list order, starting at 1.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
        val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
        val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
        val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
        val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfFavoriteDate: Int = getColumnIndexOrThrow(_stmt, "favoriteDate")
        // Starts empty, so an unmatched query returns an empty list.
        val _result: MutableList<TvShow> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: TvShow
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpOverview: String?
          if (_stmt.isNull(_columnIndexOfOverview)) {
            _tmpOverview = null
          } else {
            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
          }
          val _tmpRuntime: Int?
          if (_stmt.isNull(_columnIndexOfRuntime)) {
            _tmpRuntime = null
          } else {
            // runtime comes back narrowed to an Int, as in the other reads.
            _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
          }
          val _tmpTrailer: String?
          if (_stmt.isNull(_columnIndexOfTrailer)) {
            _tmpTrailer = null
          } else {
            _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
          }
          val _tmpQuality: String?
          if (_stmt.isNull(_columnIndexOfQuality)) {
            _tmpQuality = null
          } else {
            _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          }
          val _tmpRating: Double?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          }
          val _tmpPoster: String?
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _tmpPoster = null
          } else {
            _tmpPoster = _stmt.getText(_columnIndexOfPoster)
          }
          val _tmpBanner: String?
          if (_stmt.isNull(_columnIndexOfBanner)) {
            _tmpBanner = null
          } else {
            _tmpBanner = _stmt.getText(_columnIndexOfBanner)
          }
          val _tmpReleased: String?
          if (_stmt.isNull(_columnIndexOfReleased)) {
            _tmpReleased = null
          } else {
            _tmpReleased = _stmt.getText(_columnIndexOfReleased)
          }
          val _tmpReleased_1: Calendar?
          _tmpReleased_1 = __converters.toCalendar(_tmpReleased)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpFavoriteDate: Long?
          if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
            _tmpFavoriteDate = null
          } else {
            _tmpFavoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
          }
          _item_1 = TvShow()
          _item_1.id = _tmpId
          _item_1.title = _tmpTitle
          _item_1.overview = _tmpOverview
          _item_1.runtime = _tmpRuntime
          _item_1.trailer = _tmpTrailer
          _item_1.quality = _tmpQuality
          _item_1.rating = _tmpRating
          _item_1.poster = _tmpPoster
          _item_1.banner = _tmpBanner
          _item_1.released = _tmpReleased_1
          _item_1.isFavorite = _tmpIsFavorite
          _item_1.favoriteDate = _tmpFavoriteDate
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flow of every row whose isFavorite is exactly 1, rerun after each change to tv_shows; a show
   * saved with isFavorite false drops out of the next emitted list.
   */
  public override fun getFavorites(): Flow<List<TvShow>> {
    // There is no ORDER BY, so the order of the list is not defined by the query; favoriteDate is
    // read into each item but not used for ordering.
    val _sql: String = "SELECT * FROM tv_shows WHERE isFavorite = 1"
    return createFlow(__db, false, arrayOf("tv_shows")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
        val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
        val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
        val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
        val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfFavoriteDate: Int = getColumnIndexOrThrow(_stmt, "favoriteDate")
        // No favorites gives an empty list, not null.
        val _result: MutableList<TvShow> = mutableListOf()
        while (_stmt.step()) {
          val _item: TvShow
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpOverview: String?
          if (_stmt.isNull(_columnIndexOfOverview)) {
            _tmpOverview = null
          } else {
            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
          }
          val _tmpRuntime: Int?
          if (_stmt.isNull(_columnIndexOfRuntime)) {
            _tmpRuntime = null
          } else {
            _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
          }
          val _tmpTrailer: String?
          if (_stmt.isNull(_columnIndexOfTrailer)) {
            _tmpTrailer = null
          } else {
            _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
          }
          val _tmpQuality: String?
          if (_stmt.isNull(_columnIndexOfQuality)) {
            _tmpQuality = null
          } else {
            _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          }
          val _tmpRating: Double?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          }
          val _tmpPoster: String?
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _tmpPoster = null
          } else {
            _tmpPoster = _stmt.getText(_columnIndexOfPoster)
          }
          val _tmpBanner: String?
          if (_stmt.isNull(_columnIndexOfBanner)) {
            _tmpBanner = null
          } else {
            _tmpBanner = _stmt.getText(_columnIndexOfBanner)
          }
          val _tmpReleased: String?
          if (_stmt.isNull(_columnIndexOfReleased)) {
            _tmpReleased = null
          } else {
            _tmpReleased = _stmt.getText(_columnIndexOfReleased)
          }
          val _tmpReleased_1: Calendar?
          _tmpReleased_1 = __converters.toCalendar(_tmpReleased)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          // The query already limits rows to isFavorite = 1, so every item built here has
          // isFavorite set to true.
          _tmpIsFavorite = _tmp != 0
          val _tmpFavoriteDate: Long?
          if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
            _tmpFavoriteDate = null
          } else {
            _tmpFavoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
          }
          _item = TvShow()
          _item.id = _tmpId
          _item.title = _tmpTitle
          _item.overview = _tmpOverview
          _item.runtime = _tmpRuntime
          _item.trailer = _tmpTrailer
          _item.quality = _tmpQuality
          _item.rating = _tmpRating
          _item.poster = _tmpPoster
          _item.banner = _tmpBanner
          _item.released = _tmpReleased_1
          _item.isFavorite = _tmpIsFavorite
          _item.favoriteDate = _tmpFavoriteDate
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed after each run, before the list is emitted.
        _stmt.close()
      }
    }
  }

  /**
   * Same query and mapping as getFavorites, run once on a read-only connection and returned as a
   * snapshot that does not follow later changes.
   */
  public override suspend fun getFavoritesSync(): List<TvShow> {
    val _sql: String = "SELECT * FROM tv_shows WHERE isFavorite = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
        val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
        val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
        val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
        val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfFavoriteDate: Int = getColumnIndexOrThrow(_stmt, "favoriteDate")
        val _result: MutableList<TvShow> = mutableListOf()
        // Reads every matching row; the list holds exactly as many items as there are favorite
        // rows.
        while (_stmt.step()) {
          val _item: TvShow
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpOverview: String?
          if (_stmt.isNull(_columnIndexOfOverview)) {
            _tmpOverview = null
          } else {
            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
          }
          val _tmpRuntime: Int?
          if (_stmt.isNull(_columnIndexOfRuntime)) {
            _tmpRuntime = null
          } else {
            // runtime narrowed to an Int, as in the other reads.
            _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
          }
          val _tmpTrailer: String?
          if (_stmt.isNull(_columnIndexOfTrailer)) {
            _tmpTrailer = null
          } else {
            _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
          }
          val _tmpQuality: String?
          if (_stmt.isNull(_columnIndexOfQuality)) {
            _tmpQuality = null
          } else {
            _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          }
          val _tmpRating: Double?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          }
          val _tmpPoster: String?
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _tmpPoster = null
          } else {
            _tmpPoster = _stmt.getText(_columnIndexOfPoster)
          }
          val _tmpBanner: String?
          if (_stmt.isNull(_columnIndexOfBanner)) {
            _tmpBanner = null
          } else {
            _tmpBanner = _stmt.getText(_columnIndexOfBanner)
          }
          val _tmpReleased: String?
          if (_stmt.isNull(_columnIndexOfReleased)) {
            _tmpReleased = null
          } else {
            _tmpReleased = _stmt.getText(_columnIndexOfReleased)
          }
          val _tmpReleased_1: Calendar?
          _tmpReleased_1 = __converters.toCalendar(_tmpReleased)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpFavoriteDate: Long?
          if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
            _tmpFavoriteDate = null
          } else {
            _tmpFavoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
          }
          _item = TvShow()
          _item.id = _tmpId
          _item.title = _tmpTitle
          _item.overview = _tmpOverview
          _item.runtime = _tmpRuntime
          _item.trailer = _tmpTrailer
          _item.quality = _tmpQuality
          _item.rating = _tmpRating
          _item.poster = _tmpPoster
          _item.banner = _tmpBanner
          _item.released = _tmpReleased_1
          _item.isFavorite = _tmpIsFavorite
          _item.favoriteDate = _tmpFavoriteDate
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is released even when mapping a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Same SQL, connection mode and mapping as getFavoritesSync; both return the current favorites
   * as a list.
   */
  public override suspend fun getFavoriteTvShows(): List<TvShow> {
    val _sql: String = "SELECT * FROM tv_shows WHERE isFavorite = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmt, "overview")
        val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmt, "runtime")
        val _columnIndexOfTrailer: Int = getColumnIndexOrThrow(_stmt, "trailer")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
        val _columnIndexOfBanner: Int = getColumnIndexOrThrow(_stmt, "banner")
        val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfFavoriteDate: Int = getColumnIndexOrThrow(_stmt, "favoriteDate")
        val _result: MutableList<TvShow> = mutableListOf()
        // Each favorite row becomes one TvShow appended in the order SQLite returns it.
        while (_stmt.step()) {
          val _item: TvShow
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpOverview: String?
          if (_stmt.isNull(_columnIndexOfOverview)) {
            _tmpOverview = null
          } else {
            _tmpOverview = _stmt.getText(_columnIndexOfOverview)
          }
          val _tmpRuntime: Int?
          if (_stmt.isNull(_columnIndexOfRuntime)) {
            _tmpRuntime = null
          } else {
            _tmpRuntime = _stmt.getLong(_columnIndexOfRuntime).toInt()
          }
          val _tmpTrailer: String?
          if (_stmt.isNull(_columnIndexOfTrailer)) {
            _tmpTrailer = null
          } else {
            _tmpTrailer = _stmt.getText(_columnIndexOfTrailer)
          }
          val _tmpQuality: String?
          if (_stmt.isNull(_columnIndexOfQuality)) {
            _tmpQuality = null
          } else {
            _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          }
          val _tmpRating: Double?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          }
          val _tmpPoster: String?
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _tmpPoster = null
          } else {
            _tmpPoster = _stmt.getText(_columnIndexOfPoster)
          }
          val _tmpBanner: String?
          if (_stmt.isNull(_columnIndexOfBanner)) {
            _tmpBanner = null
          } else {
            _tmpBanner = _stmt.getText(_columnIndexOfBanner)
          }
          val _tmpReleased: String?
          if (_stmt.isNull(_columnIndexOfReleased)) {
            _tmpReleased = null
          } else {
            _tmpReleased = _stmt.getText(_columnIndexOfReleased)
          }
          val _tmpReleased_1: Calendar?
          _tmpReleased_1 = __converters.toCalendar(_tmpReleased)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          // Every row here has 1 in isFavorite because of the WHERE clause, so this is always
          // true.
          _tmpIsFavorite = _tmp != 0
          val _tmpFavoriteDate: Long?
          if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
            _tmpFavoriteDate = null
          } else {
            _tmpFavoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
          }
          _item = TvShow()
          _item.id = _tmpId
          _item.title = _tmpTitle
          _item.overview = _tmpOverview
          _item.runtime = _tmpRuntime
          _item.trailer = _tmpTrailer
          _item.quality = _tmpQuality
          _item.rating = _tmpRating
          _item.poster = _tmpPoster
          _item.banner = _tmpBanner
          _item.released = _tmpReleased_1
          _item.isFavorite = _tmpIsFavorite
          _item.favoriteDate = _tmpFavoriteDate
          _result.add(_item)
        }
        _result
      } finally {
        // Released in finally, whatever the outcome of the loop.
        _stmt.close()
      }
    }
  }

  /**
   * getRequiredConverters lists no converter classes for the database to supply; the only
   * converter this class uses is the Converters instance it creates for itself in __converters.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
