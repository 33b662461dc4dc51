package com.telleto.sflixtv.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.telleto.sflixtv.database.dao.EpisodeDao
import com.telleto.sflixtv.database.dao.EpisodeDao_Impl
import com.telleto.sflixtv.database.dao.MovieDao
import com.telleto.sflixtv.database.dao.MovieDao_Impl
import com.telleto.sflixtv.database.dao.SeasonDao
import com.telleto.sflixtv.database.dao.SeasonDao_Impl
import com.telleto.sflixtv.database.dao.TvShowDao
import com.telleto.sflixtv.database.dao.TvShowDao_Impl
import javax.`annotation`.processing.Generated
import kotlin.Lazy
import kotlin.String
import kotlin.Suppress
import kotlin.collections.List
import kotlin.collections.Map
import kotlin.collections.MutableList
import kotlin.collections.MutableMap
import kotlin.collections.MutableSet
import kotlin.collections.Set
import kotlin.collections.mutableListOf
import kotlin.collections.mutableMapOf
import kotlin.collections.mutableSetOf
import kotlin.reflect.KClass

/**
 * The database implementation Room looks up by name for AppDatabase (room-compiler's output for
 * the four entities and their DAOs). The CREATE TABLE statements and the expected columns below
 * must match the SQL in the committed dao/\*_Impl.kt files.
 */
@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  private val _movieDao: Lazy<MovieDao> = lazy {
    MovieDao_Impl(this)
  }

  private val _tvShowDao: Lazy<TvShowDao> = lazy {
    TvShowDao_Impl(this)
  }

  private val _episodeDao: Lazy<EpisodeDao> = lazy {
    EpisodeDao_Impl(this)
  }

  private val _seasonDao: Lazy<SeasonDao> = lazy {
    SeasonDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "6c1f3e0a9d2b4f7e8a5c3b1d0e9f8a7b", "6c1f3e0a9d2b4f7e8a5c3b1d0e9f8a7b") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `movies` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `overview` TEXT, `runtime` INTEGER, `trailer` TEXT, `quality` TEXT, `rating` REAL, `poster` TEXT, `banner` TEXT, `released` TEXT, `isFavorite` INTEGER NOT NULL, `favoriteDate` INTEGER, `isWatched` INTEGER NOT NULL, `watchedDate` TEXT, `lastEngagementTimeUtcMillis` INTEGER, `lastPlaybackPositionMillis` INTEGER, `durationMillis` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tv_shows` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `overview` TEXT, `runtime` INTEGER, `trailer` TEXT, `quality` TEXT, `rating` REAL, `poster` TEXT, `banner` TEXT, `released` TEXT, `isFavorite` INTEGER NOT NULL, `favoriteDate` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `episodes` (`id` TEXT NOT NULL, `number` INTEGER NOT NULL, `title` TEXT, `poster` TEXT, `tvShow` TEXT, `season` TEXT, `released` TEXT, `isWatched` INTEGER NOT NULL, `watchedDate` TEXT, `lastEngagementTimeUtcMillis` INTEGER, `lastPlaybackPositionMillis` INTEGER, `durationMillis` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `seasons` (`id` TEXT NOT NULL, `number` INTEGER NOT NULL, `title` TEXT, `poster` TEXT, `tvShow` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c1f3e0a9d2b4f7e8a5c3b1d0e9f8a7b')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `movies`")
        connection.execSQL("DROP TABLE IF EXISTS `tv_shows`")
        connection.execSQL("DROP TABLE IF EXISTS `episodes`")
        connection.execSQL("DROP TABLE IF EXISTS `seasons`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsMovies: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMovies.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("overview", TableInfo.Column("overview", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("runtime", TableInfo.Column("runtime", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("trailer", TableInfo.Column("trailer", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("quality", TableInfo.Column("quality", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("rating", TableInfo.Column("rating", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("poster", TableInfo.Column("poster", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("banner", TableInfo.Column("banner", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("released", TableInfo.Column("released", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("favoriteDate", TableInfo.Column("favoriteDate", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("isWatched", TableInfo.Column("isWatched", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("watchedDate", TableInfo.Column("watchedDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("lastEngagementTimeUtcMillis",
            TableInfo.Column("lastEngagementTimeUtcMillis", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("lastPlaybackPositionMillis",
            TableInfo.Column("lastPlaybackPositionMillis", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovies.put("durationMillis", TableInfo.Column("durationMillis", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMovies: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMovies: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMovies: TableInfo = TableInfo("movies", _columnsMovies, _foreignKeysMovies,
            _indicesMovies)
        val _existingMovies: TableInfo = read(connection, "movies")
        if (!_infoMovies.equals(_existingMovies)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |movies(com.telleto.sflixtv.model.film.Movie).
              | Expected:
              |""".trimMargin() + _infoMovies + """
              |
              | Found:
              |""".trimMargin() + _existingMovies)
        }
        val _columnsTvShows: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTvShows.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShows.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShows.put("overview", TableInfo.Column("overview", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShows.put("runtime", TableInfo.Column("runtime", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShows.put("trailer", TableInfo.Column("trailer", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShows.put("quality", TableInfo.Column("quality", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShows.put("rating", TableInfo.Column("rating", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShows.put("poster", TableInfo.Column("poster", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShows.put("banner", TableInfo.Column("banner", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShows.put("released", TableInfo.Column("released", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShows.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShows.put("favoriteDate", TableInfo.Column("favoriteDate", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTvShows: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTvShows: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTvShows: TableInfo = TableInfo("tv_shows", _columnsTvShows, _foreignKeysTvShows,
            _indicesTvShows)
        val _existingTvShows: TableInfo = read(connection, "tv_shows")
        if (!_infoTvShows.equals(_existingTvShows)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tv_shows(com.telleto.sflixtv.model.film.TvShow).
              | Expected:
              |""".trimMargin() + _infoTvShows + """
              |
              | Found:
              |""".trimMargin() + _existingTvShows)
        }
        val _columnsEpisodes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEpisodes.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("number", TableInfo.Column("number", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("poster", TableInfo.Column("poster", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("tvShow", TableInfo.Column("tvShow", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("season", TableInfo.Column("season", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("released", TableInfo.Column("released", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("isWatched", TableInfo.Column("isWatched", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("watchedDate", TableInfo.Column("watchedDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("lastEngagementTimeUtcMillis",
            TableInfo.Column("lastEngagementTimeUtcMillis", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("lastPlaybackPositionMillis",
            TableInfo.Column("lastPlaybackPositionMillis", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodes.put("durationMillis", TableInfo.Column("durationMillis", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEpisodes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEpisodes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEpisodes: TableInfo = TableInfo("episodes", _columnsEpisodes, _foreignKeysEpisodes,
            _indicesEpisodes)
        val _existingEpisodes: TableInfo = read(connection, "episodes")
        if (!_infoEpisodes.equals(_existingEpisodes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |episodes(com.telleto.sflixtv.model.film.Episode).
              | Expected:
              |""".trimMargin() + _infoEpisodes + """
              |
              | Found:
              |""".trimMargin() + _existingEpisodes)
        }
        val _columnsSeasons: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSeasons.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeasons.put("number", TableInfo.Column("number", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeasons.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeasons.put("poster", TableInfo.Column("poster", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeasons.put("tvShow", TableInfo.Column("tvShow", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSeasons: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSeasons: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSeasons: TableInfo = TableInfo("seasons", _columnsSeasons, _foreignKeysSeasons,
            _indicesSeasons)
        val _existingSeasons: TableInfo = read(connection, "seasons")
        if (!_infoSeasons.equals(_existingSeasons)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |seasons(com.telleto.sflixtv.model.film.Season).
              | Expected:
              |""".trimMargin() + _infoSeasons + """
              |
              | Found:
              |""".trimMargin() + _existingSeasons)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "movies", "tv_shows",
        "episodes", "seasons")
  }

  public override fun clearAllTables() {
    super.performClear(false, "movies", "tv_shows", "episodes", "seasons")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(MovieDao::class, MovieDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TvShowDao::class, TvShowDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EpisodeDao::class, EpisodeDao_Impl.requiredConverters)
    _typeConvertersMap.put(SeasonDao::class, SeasonDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun movieDao(): MovieDao = _movieDao.value

  public override fun tvShowDao(): TvShowDao = _tvShowDao.value

  public override fun episodeDao(): EpisodeDao = _episodeDao.value

  public override fun seasonDao(): SeasonDao = _seasonDao.value
}
