/*
 * Maps Movie objects to and from rows of the SQLite table movies, giving suspend calls for
 * one-shot reads and writes and Flow streams that re-run when the movies table changes. Writes go
 * through two adapters built once in init: one binds all seventeen columns for INSERT OR REPLACE,
 * the other binds the same seventeen plus the id for its WHERE clause under UPDATE OR ABORT. Every
 * read prepares a statement, binds its arguments, finds columns by name and turns each row into a
 * Movie by one set of rules. Each read closes its statement in a finally block, whether it
 * succeeds or throws.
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
import com.telleto.sflixtv.model.film.Movie
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import java.util.Calendar
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Takes the RoomDatabase that every call here runs on; no rows are cached, so each call reads or
 * writes the database afresh, and the only state held is the database, one Converters instance and
 * the two write adapters.
 */
public class MovieDao_Impl(
  __db: RoomDatabase,
) : MovieDao {
  /**
   * One Converters instance shared by both adapters and every read path, so Calendar values are
   * written with fromCalendar and read back with toCalendar through the same object.
   */
  private val __converters: Converters = Converters()

  /**
   * Set once in init and handed to performSuspending or createFlow by every method; those helpers
   * supply the connection each block receives, so no method here opens or closes connections
   * itself.
   */
  private val __db: RoomDatabase

  /**
   * Reused by insert, insertAll and upsert, so all three write rows with identical SQL and
   * identical binding; a change to column order must be made in createQuery and bind together.
   */
  private val __insertAdapterOfMovie: EntityInsertAdapter<Movie>

  /**
   * Used only by update; its statement takes eighteen arguments, the seventeen column values
   * followed by the id for the WHERE clause.
   */
  private val __updateAdapterOfMovie: EntityDeleteOrUpdateAdapter<Movie>
  init {
    this.__db = __db
    // The column list in the INSERT and the bind positions below must line up one to one: position
    // 1 is id and position 17 is durationMillis, and a value bound to the wrong index lands
    // silently in the wrong column.
    this.__insertAdapterOfMovie = object : EntityInsertAdapter<Movie>() {
      // INSERT OR REPLACE means a row that clashes on a unique key is deleted and the new row
      // written in its place, so saving a Movie that already exists overwrites every column,
      // favorite and watch flags included, with the values the passed object holds.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `movies` (`id`,`title`,`overview`,`runtime`,`trailer`,`quality`,`rating`,`poster`,`banner`,`released`,`isFavorite`,`favoriteDate`,`isWatched`,`watchedDate`,`lastEngagementTimeUtcMillis`,`lastPlaybackPositionMillis`,`durationMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds one Movie to the seventeen placeholders; each nullable property that is null becomes
      // an SQL NULL rather than a default value, so the read paths can restore null exactly.
      protected override fun bind(statement: SQLiteStatement, entity: Movie) {
        // id and title are non-nullable here and bound without a null check, so rows written by
        // this adapter always hold text in both columns.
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
          // SQLite integers are 64-bit, so the Int runtime is widened to Long for binding; the
          // read paths narrow it back with toInt.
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
          // Rating is stored as an SQLite REAL; a null rating stays NULL rather than 0.0, so the
          // two remain distinguishable on read.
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
        val _tmpReleased: Calendar? = entity.released
        // The Calendar is turned into text by Converters; whatever String it returns is stored in
        // released, and a null result is stored as NULL.
        val _tmp: String? = __converters.fromCalendar(_tmpReleased)
        if (_tmp == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmp)
        }
        // Booleans are stored as integers, true as 1 and false as 0, which is the value the
        // favorites queries match with isFavorite = 1.
        val _tmp_1: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(11, _tmp_1.toLong())
        val _tmpFavoriteDate: Long? = entity.favoriteDate
        if (_tmpFavoriteDate == null) {
          statement.bindNull(12)
        } else {
          // favoriteDate is already a Long and is stored as-is, with no Converters step, unlike
          // released and watchedDate.
          statement.bindLong(12, _tmpFavoriteDate)
        }
        // Same 1/0 encoding as isFavorite, here for isWatched.
        val _tmp_2: Int = if (entity.isWatched) 1 else 0
        statement.bindLong(13, _tmp_2.toLong())
        val _tmpWatchedDate: Calendar? = entity.watchedDate
        // watchedDate goes through the same Converters call as released, so both date columns
        // share one text format.
        val _tmp_3: String? = __converters.fromCalendar(_tmpWatchedDate)
        if (_tmp_3 == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmp_3)
        }
        // WatchHistory has no column of its own; its three Long fields are spread over positions
        // 15 to 17. For example a history with engagement 5000, position 120000 and duration
        // 5400000 binds those three numbers in that order.
        val _tmpWatchHistory: WatchHistory? = entity.watchHistory
        if (_tmpWatchHistory != null) {
          statement.bindLong(15, _tmpWatchHistory.lastEngagementTimeUtcMillis)
          statement.bindLong(16, _tmpWatchHistory.lastPlaybackPositionMillis)
          statement.bindLong(17, _tmpWatchHistory.durationMillis)
        } else {
          // A Movie with no WatchHistory writes NULL to all three columns; the read paths treat
          // three NULLs as no history, so null comes back as null.
          statement.bindNull(15)
          statement.bindNull(16)
          statement.bindNull(17)
        }
      }
    }
    // Same bind layout as the insert adapter for positions 1 to 17, with one extra argument for
    // the WHERE clause.
    this.__updateAdapterOfMovie = object : EntityDeleteOrUpdateAdapter<Movie>() {
      // UPDATE OR ABORT undoes just this statement and raises the error if it breaks a constraint;
      // id also appears in the SET list, rewritten with the same value it is matched on, so the
      // row keeps its key.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `movies` SET `id` = ?,`title` = ?,`overview` = ?,`runtime` = ?,`trailer` = ?,`quality` = ?,`rating` = ?,`poster` = ?,`banner` = ?,`released` = ?,`isFavorite` = ?,`favoriteDate` = ?,`isWatched` = ?,`watchedDate` = ?,`lastEngagementTimeUtcMillis` = ?,`lastPlaybackPositionMillis` = ?,`durationMillis` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Movie) {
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
        val _tmpReleased: Calendar? = entity.released
        val _tmp: String? = __converters.fromCalendar(_tmpReleased)
        if (_tmp == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmp)
        }
        val _tmp_1: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(11, _tmp_1.toLong())
        val _tmpFavoriteDate: Long? = entity.favoriteDate
        if (_tmpFavoriteDate == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpFavoriteDate)
        }
        val _tmp_2: Int = if (entity.isWatched) 1 else 0
        statement.bindLong(13, _tmp_2.toLong())
        val _tmpWatchedDate: Calendar? = entity.watchedDate
        val _tmp_3: String? = __converters.fromCalendar(_tmpWatchedDate)
        if (_tmp_3 == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmp_3)
        }
        val _tmpWatchHistory: WatchHistory? = entity.watchHistory
        if (_tmpWatchHistory != null) {
          statement.bindLong(15, _tmpWatchHistory.lastEngagementTimeUtcMillis)
          statement.bindLong(16, _tmpWatchHistory.lastPlaybackPositionMillis)
          statement.bindLong(17, _tmpWatchHistory.durationMillis)
        } else {
          statement.bindNull(15)
          statement.bindNull(16)
          statement.bindNull(17)
        }
        // The eighteenth argument fills WHERE id = ?, selecting the row to overwrite; when no row
        // has this id the statement changes nothing.
        statement.bindText(18, entity.id)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction, the false and true passed to
   * performSuspending, and suspends until the write is done.
   */
  public override suspend fun insert(movie: Movie): Unit = performSuspending(__db, false, true) {
      _connection ->
    __insertAdapterOfMovie.insert(_connection, movie)
  }

  /**
   * The whole list is written within one transaction, so if writing any Movie throws, none of the
   * list is kept; an empty list writes nothing.
   */
  public override suspend fun insertAll(movies: List<Movie>): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfMovie.insert(_connection, movies)
  }

  /**
   * Runs the very same INSERT OR REPLACE adapter as insert, so a new id adds a row and an existing
   * one has its row replaced whole.
   */
  public override suspend fun upsert(movie: Movie): Unit = performSuspending(__db, false, true) {
      _connection ->
    __insertAdapterOfMovie.insert(_connection, movie)
  }

  /**
   * Any row count that handle returns is discarded here, so updating an id with no matching row
   * finishes without error and leaves the table as it was.
   */
  public override suspend fun update(movie: Movie): Unit = performSuspending(__db, false, true) {
      _connection ->
    __updateAdapterOfMovie.handle(_connection, movie)
  }

  /**
   * Runs on a read-only connection without a transaction and returns the first matching row as a
   * Movie, or null when no row has this id.
   */
  public override suspend fun getById(id: String): Movie? = performSuspending(__db, true, false) {
      _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM movies WHERE id = ?")
    // The finally block closes the statement on every path, including when a column lookup or a
    // conversion throws.
    try {
      var _argIndex: Int = 1
      // Argument indexes start at 1, matching the single ? in the query.
      _stmt.bindText(_argIndex, id)
      // Column positions are found by name once per statement instead of being assumed from SELECT
      // *, so the mapping holds whatever the table's column order; a missing column makes the
      // lookup throw before any row is read.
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
      val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
      val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
      val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt,
          "lastEngagementTimeUtcMillis")
      val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
          "lastPlaybackPositionMillis")
      val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
      val _result: Movie?
      if (_stmt.step()) {
        val _tmpWatchHistory: WatchHistory?
        if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) &&
            _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) &&
            _stmt.isNull(_columnIndexOfDurationMillis)) {
          _tmpWatchHistory = null
        } else {
          // If only some of the three columns are NULL, getLong on a NULL column returns 0 under
          // SQLite's rules, so the history is built with 0 in those fields.
          _tmpWatchHistory = WatchHistory(_stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis),
              _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis),
              _stmt.getLong(_columnIndexOfDurationMillis))
        }
        // The Movie is built empty and then filled field by field, so every property is set from
        // the row and no constructor default survives.
        _result = Movie()
        // id and title are read with getText without a null check, matching the non-null binding
        // the adapters use for these two columns.
        _result.id = _stmt.getText(_columnIndexOfId)
        _result.title = _stmt.getText(_columnIndexOfTitle)
        if (_stmt.isNull(_columnIndexOfOverview)) {
          _result.overview = null
        } else {
          _result.overview = _stmt.getText(_columnIndexOfOverview)
        }
        if (_stmt.isNull(_columnIndexOfRuntime)) {
          _result.runtime = null
        } else {
          // The 64-bit value is narrowed with toInt, which keeps only the low 32 bits: a stored
          // runtime of 120 comes back as 120, while a value beyond Int range would wrap.
          _result.runtime = _stmt.getLong(_columnIndexOfRuntime).toInt()
        }
        if (_stmt.isNull(_columnIndexOfTrailer)) {
          _result.trailer = null
        } else {
          _result.trailer = _stmt.getText(_columnIndexOfTrailer)
        }
        if (_stmt.isNull(_columnIndexOfQuality)) {
          _result.quality = null
        } else {
          _result.quality = _stmt.getText(_columnIndexOfQuality)
        }
        if (_stmt.isNull(_columnIndexOfRating)) {
          _result.rating = null
        } else {
          _result.rating = _stmt.getDouble(_columnIndexOfRating)
        }
        if (_stmt.isNull(_columnIndexOfPoster)) {
          _result.poster = null
        } else {
          _result.poster = _stmt.getText(_columnIndexOfPoster)
        }
        if (_stmt.isNull(_columnIndexOfBanner)) {
          _result.banner = null
        } else {
          _result.banner = _stmt.getText(_columnIndexOfBanner)
        }
        val _tmpReleased: String?
        if (_stmt.isNull(_columnIndexOfReleased)) {
          _tmpReleased = null
        } else {
          _tmpReleased = _stmt.getText(_columnIndexOfReleased)
        }
        // The text from released, or null when the column was NULL, is handed to
        // Converters.toCalendar, and whatever it returns becomes the Movie's released.
        _result.released = __converters.toCalendar(_tmpReleased)
        val _tmp: Int
        // Any non-zero integer reads as true and 0 as false; rows written by the adapters hold
        // only 1 or 0.
        _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
        _result.isFavorite = _tmp != 0
        if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
          _result.favoriteDate = null
        } else {
          _result.favoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
        }
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsWatched).toInt()
        _result.isWatched = _tmp_1 != 0
        val _tmpWatchedDate: String?
        if (_stmt.isNull(_columnIndexOfWatchedDate)) {
          _tmpWatchedDate = null
        } else {
          _tmpWatchedDate = _stmt.getText(_columnIndexOfWatchedDate)
        }
        _result.watchedDate = __converters.toCalendar(_tmpWatchedDate)
        // The WatchHistory built at the top of this branch is attached last, after all scalar
        // fields are set.
        _result.watchHistory = _tmpWatchHistory
      } else {
        // No matching row yields null rather than an exception.
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns a Flow that runs this query when collected and again each time Room marks the movies
   * table changed, emitting the current Movie or null; the false argument runs the query outside a
   * transaction.
   */
  public override fun getByIdAsFlow(id: String): Flow<Movie?> = createFlow(__db, false,
      arrayOf("movies")) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM movies WHERE id = ?")
    // Each re-run prepares and closes its own statement, so nothing is held open between
    // emissions.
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
      val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
      val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
      val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt,
          "lastEngagementTimeUtcMillis")
      val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
          "lastPlaybackPositionMillis")
      val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
      val _result: Movie?
      if (_stmt.step()) {
        val _tmpWatchHistory: WatchHistory?
        if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) &&
            _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) &&
            _stmt.isNull(_columnIndexOfDurationMillis)) {
          _tmpWatchHistory = null
        } else {
          _tmpWatchHistory = WatchHistory(_stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis),
              _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis),
              _stmt.getLong(_columnIndexOfDurationMillis))
        }
        _result = Movie()
        _result.id = _stmt.getText(_columnIndexOfId)
        _result.title = _stmt.getText(_columnIndexOfTitle)
        if (_stmt.isNull(_columnIndexOfOverview)) {
          _result.overview = null
        } else {
          _result.overview = _stmt.getText(_columnIndexOfOverview)
        }
        if (_stmt.isNull(_columnIndexOfRuntime)) {
          _result.runtime = null
        } else {
          _result.runtime = _stmt.getLong(_columnIndexOfRuntime).toInt()
        }
        if (_stmt.isNull(_columnIndexOfTrailer)) {
          _result.trailer = null
        } else {
          _result.trailer = _stmt.getText(_columnIndexOfTrailer)
        }
        if (_stmt.isNull(_columnIndexOfQuality)) {
          _result.quality = null
        } else {
          _result.quality = _stmt.getText(_columnIndexOfQuality)
        }
        if (_stmt.isNull(_columnIndexOfRating)) {
          _result.rating = null
        } else {
          _result.rating = _stmt.getDouble(_columnIndexOfRating)
        }
        if (_stmt.isNull(_columnIndexOfPoster)) {
          _result.poster = null
        } else {
          _result.poster = _stmt.getText(_columnIndexOfPoster)
        }
        if (_stmt.isNull(_columnIndexOfBanner)) {
          _result.banner = null
        } else {
          _result.banner = _stmt.getText(_columnIndexOfBanner)
        }
        val _tmpReleased: String?
        if (_stmt.isNull(_columnIndexOfReleased)) {
          _tmpReleased = null
        } else {
          _tmpReleased = _stmt.getText(_columnIndexOfReleased)
        }
        _result.released = __converters.toCalendar(_tmpReleased)
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
        _result.isFavorite = _tmp != 0
        if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
          _result.favoriteDate = null
        } else {
          _result.favoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
        }
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsWatched).toInt()
        _result.isWatched = _tmp_1 != 0
        val _tmpWatchedDate: String?
        if (_stmt.isNull(_columnIndexOfWatchedDate)) {
          _tmpWatchedDate = null
        } else {
          _tmpWatchedDate = _stmt.getText(_columnIndexOfWatchedDate)
        }
        _result.watchedDate = __converters.toCalendar(_tmpWatchedDate)
        _result.watchHistory = _tmpWatchHistory
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * The SQL string is built once when the Flow is created, sized to the list at that moment, and
   * reused by every re-query of the Flow.
   */
  public override fun getByIdsAsFlow(ids: List<String>): Flow<List<Movie>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM movies WHERE id IN (")
    val _inputSize: Int = ids.size
    // Writes one ? per id, separated by commas: three ids give IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("movies")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids are bound in list order starting at index 1, filling the placeholders written by
        // appendPlaceholders one for one.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // Column lookups come after binding and are repeated on each re-run, since every run works
        // on a freshly prepared statement.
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
        val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
        val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
        val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt,
            "lastEngagementTimeUtcMillis")
        val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
            "lastPlaybackPositionMillis")
        val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
        val _result: MutableList<Movie> = mutableListOf()
        // With no ORDER BY, SQL promises no row order, so the list need not follow the order of
        // ids; an id repeated in the input still matches its row only once, and ids with no row
        // are simply absent.
        while (_stmt.step()) {
          val _item_1: Movie
          val _tmpWatchHistory: WatchHistory?
          if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) &&
              _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) &&
              _stmt.isNull(_columnIndexOfDurationMillis)) {
            _tmpWatchHistory = null
          } else {
            _tmpWatchHistory = WatchHistory(_stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis),
                _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis),
                _stmt.getLong(_columnIndexOfDurationMillis))
          }
          _item_1 = Movie()
          _item_1.id = _stmt.getText(_columnIndexOfId)
          _item_1.title = _stmt.getText(_columnIndexOfTitle)
          if (_stmt.isNull(_columnIndexOfOverview)) {
            _item_1.overview = null
          } else {
            _item_1.overview = _stmt.getText(_columnIndexOfOverview)
          }
          if (_stmt.isNull(_columnIndexOfRuntime)) {
            _item_1.runtime = null
          } else {
            _item_1.runtime = _stmt.getLong(_columnIndexOfRuntime).toInt()
          }
          if (_stmt.isNull(_columnIndexOfTrailer)) {
            _item_1.trailer = null
          } else {
            _item_1.trailer = _stmt.getText(_columnIndexOfTrailer)
          }
          if (_stmt.isNull(_columnIndexOfQuality)) {
            _item_1.quality = null
          } else {
            _item_1.quality = _stmt.getText(_columnIndexOfQuality)
          }
          if (_stmt.isNull(_columnIndexOfRating)) {
            _item_1.rating = null
          } else {
            _item_1.rating = _stmt.getDouble(_columnIndexOfRating)
          }
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _item_1.poster = null
          } else {
            _item_1.poster = _stmt.getText(_columnIndexOfPoster)
          }
          if (_stmt.isNull(_columnIndexOfBanner)) {
            _item_1.banner = null
          } else {
            _item_1.banner = _stmt.getText(_columnIndexOfBanner)
          }
          val _tmpReleased: String?
          if (_stmt.isNull(_columnIndexOfReleased)) {
            _tmpReleased = null
          } else {
            _tmpReleased = _stmt.getText(_columnIndexOfReleased)
          }
          _item_1.released = __converters.toCalendar(_tmpReleased)
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _item_1.isFavorite = _tmp != 0
          if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
            _item_1.favoriteDate = null
          } else {
            _item_1.favoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
          }
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsWatched).toInt()
          _item_1.isWatched = _tmp_1 != 0
          val _tmpWatchedDate: String?
          if (_stmt.isNull(_columnIndexOfWatchedDate)) {
            _tmpWatchedDate = null
          } else {
            _tmpWatchedDate = _stmt.getText(_columnIndexOfWatchedDate)
          }
          _item_1.watchedDate = __converters.toCalendar(_tmpWatchedDate)
          _item_1.watchHistory = _tmpWatchHistory
          // Each row becomes a fresh Movie appended to the list; a query matching nothing emits an
          // empty list, never null.
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot counterpart of getByIdsAsFlow: the same SQL construction and binding, run once on a
   * read-only connection without a transaction.
   */
  public override suspend fun getByIds(ids: List<String>): List<Movie> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM movies WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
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
        val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
        val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
        val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt,
            "lastEngagementTimeUtcMillis")
        val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
            "lastPlaybackPositionMillis")
        val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
        val _result: MutableList<Movie> = mutableListOf()
        // Rows are turned into Movies by the same rules as getById, one fresh object per row, in
        // whatever order SQLite returns them.
        while (_stmt.step()) {
          val _item_1: Movie
          val _tmpWatchHistory: WatchHistory?
          if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) &&
              _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) &&
              _stmt.isNull(_columnIndexOfDurationMillis)) {
            _tmpWatchHistory = null
          } else {
            _tmpWatchHistory = WatchHistory(_stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis),
                _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis),
                _stmt.getLong(_columnIndexOfDurationMillis))
          }
          _item_1 = Movie()
          _item_1.id = _stmt.getText(_columnIndexOfId)
          _item_1.title = _stmt.getText(_columnIndexOfTitle)
          if (_stmt.isNull(_columnIndexOfOverview)) {
            _item_1.overview = null
          } else {
            _item_1.overview = _stmt.getText(_columnIndexOfOverview)
          }
          if (_stmt.isNull(_columnIndexOfRuntime)) {
            _item_1.runtime = null
          } else {
            _item_1.runtime = _stmt.getLong(_columnIndexOfRuntime).toInt()
          }
          if (_stmt.isNull(_columnIndexOfTrailer)) {
            _item_1.trailer = null
          } else {
            _item_1.trailer = _stmt.getText(_columnIndexOfTrailer)
          }
          if (_stmt.isNull(_columnIndexOfQuality)) {
            _item_1.quality = null
          } else {
            _item_1.quality = _stmt.getText(_columnIndexOfQuality)
          }
          if (_stmt.isNull(_columnIndexOfRating)) {
            _item_1.rating = null
          } else {
            _item_1.rating = _stmt.getDouble(_columnIndexOfRating)
          }
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _item_1.poster = null
          } else {
            _item_1.poster = _stmt.getText(_columnIndexOfPoster)
          }
          if (_stmt.isNull(_columnIndexOfBanner)) {
            _item_1.banner = null
          } else {
            _item_1.banner = _stmt.getText(_columnIndexOfBanner)
          }
          val _tmpReleased: String?
          if (_stmt.isNull(_columnIndexOfReleased)) {
            _tmpReleased = null
          } else {
            _tmpReleased = _stmt.getText(_columnIndexOfReleased)
          }
          _item_1.released = __converters.toCalendar(_tmpReleased)
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _item_1.isFavorite = _tmp != 0
          if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
            _item_1.favoriteDate = null
          } else {
            _item_1.favoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
          }
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsWatched).toInt()
          _item_1.isWatched = _tmp_1 != 0
          val _tmpWatchedDate: String?
          if (_stmt.isNull(_columnIndexOfWatchedDate)) {
            _tmpWatchedDate = null
          } else {
            _tmpWatchedDate = _stmt.getText(_columnIndexOfWatchedDate)
          }
          _item_1.watchedDate = __converters.toCalendar(_tmpWatchedDate)
          _item_1.watchHistory = _tmpWatchHistory
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the rows with isFavorite = 1 and re-queries whenever the movies table changes, so a
   * favorite toggled through insert, upsert or update leads to a new emission.
   */
  public override fun getFavorites(): Flow<List<Movie>> = createFlow(__db, false,
      arrayOf("movies")) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM movies WHERE isFavorite = 1")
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
      val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
      val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
      val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt,
          "lastEngagementTimeUtcMillis")
      val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
          "lastPlaybackPositionMillis")
      val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
      val _result: MutableList<Movie> = mutableListOf()
      while (_stmt.step()) {
        val _item: Movie
        val _tmpWatchHistory: WatchHistory?
        if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) &&
            _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) &&
            _stmt.isNull(_columnIndexOfDurationMillis)) {
          _tmpWatchHistory = null
        } else {
          _tmpWatchHistory = WatchHistory(_stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis),
              _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis),
              _stmt.getLong(_columnIndexOfDurationMillis))
        }
        _item = Movie()
        _item.id = _stmt.getText(_columnIndexOfId)
        _item.title = _stmt.getText(_columnIndexOfTitle)
        if (_stmt.isNull(_columnIndexOfOverview)) {
          _item.overview = null
        } else {
          _item.overview = _stmt.getText(_columnIndexOfOverview)
        }
        if (_stmt.isNull(_columnIndexOfRuntime)) {
          _item.runtime = null
        } else {
          _item.runtime = _stmt.getLong(_columnIndexOfRuntime).toInt()
        }
        if (_stmt.isNull(_columnIndexOfTrailer)) {
          _item.trailer = null
        } else {
          _item.trailer = _stmt.getText(_columnIndexOfTrailer)
        }
        if (_stmt.isNull(_columnIndexOfQuality)) {
          _item.quality = null
        } else {
          _item.quality = _stmt.getText(_columnIndexOfQuality)
        }
        if (_stmt.isNull(_columnIndexOfRating)) {
          _item.rating = null
        } else {
          _item.rating = _stmt.getDouble(_columnIndexOfRating)
        }
        if (_stmt.isNull(_columnIndexOfPoster)) {
          _item.poster = null
        } else {
          _item.poster = _stmt.getText(_columnIndexOfPoster)
        }
        if (_stmt.isNull(_columnIndexOfBanner)) {
          _item.banner = null
        } else {
          _item.banner = _stmt.getText(_columnIndexOfBanner)
        }
        val _tmpReleased: String?
        if (_stmt.isNull(_columnIndexOfReleased)) {
          _tmpReleased = null
        } else {
          _tmpReleased = _stmt.getText(_columnIndexOfReleased)
        }
        _item.released = __converters.toCalendar(_tmpReleased)
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
        // Every row here passed the isFavorite = 1 filter, so this always sets true for these
        // results.
        _item.isFavorite = _tmp != 0
        if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
          _item.favoriteDate = null
        } else {
          _item.favoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
        }
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsWatched).toInt()
        _item.isWatched = _tmp_1 != 0
        val _tmpWatchedDate: String?
        if (_stmt.isNull(_columnIndexOfWatchedDate)) {
          _tmpWatchedDate = null
        } else {
          _tmpWatchedDate = _stmt.getText(_columnIndexOfWatchedDate)
        }
        _item.watchedDate = __converters.toCalendar(_tmpWatchedDate)
        _item.watchHistory = _tmpWatchHistory
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * One-shot read of the same favorites query as getFavorites, returning the current list once
   * instead of a stream; the list is empty when no row is a favorite.
   */
  public override suspend fun getFavoritesSync(): List<Movie> = performSuspending(__db, true,
      false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM movies WHERE isFavorite = 1")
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
      val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
      val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
      val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt,
          "lastEngagementTimeUtcMillis")
      val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
          "lastPlaybackPositionMillis")
      val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
      val _result: MutableList<Movie> = mutableListOf()
      while (_stmt.step()) {
        val _item: Movie
        val _tmpWatchHistory: WatchHistory?
        if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) &&
            _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) &&
            _stmt.isNull(_columnIndexOfDurationMillis)) {
          _tmpWatchHistory = null
        } else {
          _tmpWatchHistory = WatchHistory(_stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis),
              _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis),
              _stmt.getLong(_columnIndexOfDurationMillis))
        }
        _item = Movie()
        _item.id = _stmt.getText(_columnIndexOfId)
        _item.title = _stmt.getText(_columnIndexOfTitle)
        if (_stmt.isNull(_columnIndexOfOverview)) {
          _item.overview = null
        } else {
          _item.overview = _stmt.getText(_columnIndexOfOverview)
        }
        if (_stmt.isNull(_columnIndexOfRuntime)) {
          _item.runtime = null
        } else {
          _item.runtime = _stmt.getLong(_columnIndexOfRuntime).toInt()
        }
        if (_stmt.isNull(_columnIndexOfTrailer)) {
          _item.trailer = null
        } else {
          _item.trailer = _stmt.getText(_columnIndexOfTrailer)
        }
        if (_stmt.isNull(_columnIndexOfQuality)) {
          _item.quality = null
        } else {
          _item.quality = _stmt.getText(_columnIndexOfQuality)
        }
        if (_stmt.isNull(_columnIndexOfRating)) {
          _item.rating = null
        } else {
          _item.rating = _stmt.getDouble(_columnIndexOfRating)
        }
        if (_stmt.isNull(_columnIndexOfPoster)) {
          _item.poster = null
        } else {
          _item.poster = _stmt.getText(_columnIndexOfPoster)
        }
        if (_stmt.isNull(_columnIndexOfBanner)) {
          _item.banner = null
        } else {
          _item.banner = _stmt.getText(_columnIndexOfBanner)
        }
        val _tmpReleased: String?
        if (_stmt.isNull(_columnIndexOfReleased)) {
          _tmpReleased = null
        } else {
          _tmpReleased = _stmt.getText(_columnIndexOfReleased)
        }
        _item.released = __converters.toCalendar(_tmpReleased)
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
        _item.isFavorite = _tmp != 0
        if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
          _item.favoriteDate = null
        } else {
          _item.favoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
        }
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsWatched).toInt()
        _item.isWatched = _tmp_1 != 0
        val _tmpWatchedDate: String?
        if (_stmt.isNull(_columnIndexOfWatchedDate)) {
          _tmpWatchedDate = null
        } else {
          _tmpWatchedDate = _stmt.getText(_columnIndexOfWatchedDate)
        }
        _item.watchedDate = __converters.toCalendar(_tmpWatchedDate)
        _item.watchHistory = _tmpWatchHistory
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Streams the movies that have an engagement time recorded, newest first, re-running when the
   * movies table changes.
   */
  public override fun getWatchingMovies(): Flow<List<Movie>> = createFlow(__db, false,
      arrayOf("movies")) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM movies WHERE lastEngagementTimeUtcMillis IS NOT NULL ORDER BY lastEngagementTimeUtcMillis DESC")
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
      val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
      val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
      val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt,
          "lastEngagementTimeUtcMillis")
      val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
          "lastPlaybackPositionMillis")
      val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
      val _result: MutableList<Movie> = mutableListOf()
      while (_stmt.step()) {
        val _item: Movie
        val _tmpWatchHistory: WatchHistory?
        if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) &&
            _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) &&
            _stmt.isNull(_columnIndexOfDurationMillis)) {
          _tmpWatchHistory = null
        } else {
          _tmpWatchHistory = WatchHistory(_stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis),
              _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis),
              _stmt.getLong(_columnIndexOfDurationMillis))
        }
        _item = Movie()
        _item.id = _stmt.getText(_columnIndexOfId)
        _item.title = _stmt.getText(_columnIndexOfTitle)
        if (_stmt.isNull(_columnIndexOfOverview)) {
          _item.overview = null
        } else {
          _item.overview = _stmt.getText(_columnIndexOfOverview)
        }
        if (_stmt.isNull(_columnIndexOfRuntime)) {
          _item.runtime = null
        } else {
          _item.runtime = _stmt.getLong(_columnIndexOfRuntime).toInt()
        }
        if (_stmt.isNull(_columnIndexOfTrailer)) {
          _item.trailer = null
        } else {
          _item.trailer = _stmt.getText(_columnIndexOfTrailer)
        }
        if (_stmt.isNull(_columnIndexOfQuality)) {
          _item.quality = null
        } else {
          _item.quality = _stmt.getText(_columnIndexOfQuality)
        }
        if (_stmt.isNull(_columnIndexOfRating)) {
          _item.rating = null
        } else {
          _item.rating = _stmt.getDouble(_columnIndexOfRating)
        }
        if (_stmt.isNull(_columnIndexOfPoster)) {
          _item.poster = null
        } else {
          _item.poster = _stmt.getText(_columnIndexOfPoster)
        }
        if (_stmt.isNull(_columnIndexOfBanner)) {
          _item.banner = null
        } else {
          _item.banner = _stmt.getText(_columnIndexOfBanner)
        }
        val _tmpReleased: String?
        if (_stmt.isNull(_columnIndexOfReleased)) {
          _tmpReleased = null
        } else {
          _tmpReleased = _stmt.getText(_columnIndexOfReleased)
        }
        _item.released = __converters.toCalendar(_tmpReleased)
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
        _item.isFavorite = _tmp != 0
        if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
          _item.favoriteDate = null
        } else {
          _item.favoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
        }
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsWatched).toInt()
        _item.isWatched = _tmp_1 != 0
        val _tmpWatchedDate: String?
        if (_stmt.isNull(_columnIndexOfWatchedDate)) {
          _tmpWatchedDate = null
        } else {
          _tmpWatchedDate = _stmt.getText(_columnIndexOfWatchedDate)
        }
        _item.watchedDate = __converters.toCalendar(_tmpWatchedDate)
        _item.watchHistory = _tmpWatchHistory
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Single read of the same query as getWatchingMovies on a read-only connection, returning the
   * ordered list once.
   */
  public override suspend fun getWatchingMoviesSync(): List<Movie> = performSuspending(__db, true,
      false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM movies WHERE lastEngagementTimeUtcMillis IS NOT NULL ORDER BY lastEngagementTimeUtcMillis DESC")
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
      val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
      val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
      val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt,
          "lastEngagementTimeUtcMillis")
      val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt,
          "lastPlaybackPositionMillis")
      val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
      val _result: MutableList<Movie> = mutableListOf()
      while (_stmt.step()) {
        val _item: Movie
        val _tmpWatchHistory: WatchHistory?
        if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) &&
            _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) &&
            _stmt.isNull(_columnIndexOfDurationMillis)) {
          _tmpWatchHistory = null
        } else {
          _tmpWatchHistory = WatchHistory(_stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis),
              _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis),
              _stmt.getLong(_columnIndexOfDurationMillis))
        }
        _item = Movie()
        _item.id = _stmt.getText(_columnIndexOfId)
        _item.title = _stmt.getText(_columnIndexOfTitle)
        if (_stmt.isNull(_columnIndexOfOverview)) {
          _item.overview = null
        } else {
          _item.overview = _stmt.getText(_columnIndexOfOverview)
        }
        if (_stmt.isNull(_columnIndexOfRuntime)) {
          _item.runtime = null
        } else {
          _item.runtime = _stmt.getLong(_columnIndexOfRuntime).toInt()
        }
        if (_stmt.isNull(_columnIndexOfTrailer)) {
          _item.trailer = null
        } else {
          _item.trailer = _stmt.getText(_columnIndexOfTrailer)
        }
        if (_stmt.isNull(_columnIndexOfQuality)) {
          _item.quality = null
        } else {
          _item.quality = _stmt.getText(_columnIndexOfQuality)
        }
        if (_stmt.isNull(_columnIndexOfRating)) {
          _item.rating = null
        } else {
          _item.rating = _stmt.getDouble(_columnIndexOfRating)
        }
        if (_stmt.isNull(_columnIndexOfPoster)) {
          _item.poster = null
        } else {
          _item.poster = _stmt.getText(_columnIndexOfPoster)
        }
        if (_stmt.isNull(_columnIndexOfBanner)) {
          _item.banner = null
        } else {
          _item.banner = _stmt.getText(_columnIndexOfBanner)
        }
        val _tmpReleased: String?
        if (_stmt.isNull(_columnIndexOfReleased)) {
          _tmpReleased = null
        } else {
          _tmpReleased = _stmt.getText(_columnIndexOfReleased)
        }
        _item.released = __converters.toCalendar(_tmpReleased)
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
        _item.isFavorite = _tmp != 0
        if (_stmt.isNull(_columnIndexOfFavoriteDate)) {
          _item.favoriteDate = null
        } else {
          _item.favoriteDate = _stmt.getLong(_columnIndexOfFavoriteDate)
        }
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsWatched).toInt()
        _item.isWatched = _tmp_1 != 0
        val _tmpWatchedDate: String?
        if (_stmt.isNull(_columnIndexOfWatchedDate)) {
          _tmpWatchedDate = null
        } else {
          _tmpWatchedDate = _stmt.getText(_columnIndexOfWatchedDate)
        }
        _item.watchedDate = __converters.toCalendar(_tmpWatchedDate)
        _item.watchHistory = _tmpWatchHistory
        _result.add(_item)
      }
      // The list keeps the DESC order of the query, since rows are appended in the order step
      // returns them.
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Holds the one static entry point this class exposes.
   */
  public companion object {
    /**
     * Returns an empty list: the Converters this class needs is created in the __converters field
     * rather than supplied from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
