package com.telleto.sflixtv.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.telleto.sflixtv.database.Converters
import com.telleto.sflixtv.model.film.Episode
import com.telleto.sflixtv.model.film.Season
import com.telleto.sflixtv.model.film.TvShow
import com.telleto.sflixtv.model.film.WatchItem.WatchHistory
import java.util.Calendar
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_ELSE_IN_WHEN")
@Generated(value = ["androidx.room.RoomProcessor"])
public class EpisodeDao_Impl(
  __db: RoomDatabase,
) : EpisodeDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfEpisode: EntityInsertAdapter<Episode>

  private val __converters: Converters = Converters()

  private val __updateAdapterOfEpisode: EntityDeleteOrUpdateAdapter<Episode>
  init {
    this.__db = __db
    this.__insertAdapterOfEpisode = object : EntityInsertAdapter<Episode>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `episodes` (`id`,`number`,`title`,`poster`,`tvShow`,`season`,`released`,`isWatched`,`watchedDate`,`lastEngagementTimeUtcMillis`,`lastPlaybackPositionMillis`,`durationMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Episode) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.number.toLong())
        val _tmpTitle: String? = entity.title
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
        val _tmp: String? = __converters.fromTvShow(_tmpTvShow)
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp)
        }
        val _tmpSeason: Season? = entity.season
        val _tmp_1: String? = __converters.fromSeason(_tmpSeason)
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmp_1)
        }
        val _tmpReleased: Calendar? = entity.released
        val _tmp_2: String? = __converters.fromCalendar(_tmpReleased)
        if (_tmp_2 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp_2)
        }
        val _tmp_3: Int = if (entity.isWatched) 1 else 0
        statement.bindLong(8, _tmp_3.toLong())
        val _tmpWatchedDate: Calendar? = entity.watchedDate
        val _tmp_4: String? = __converters.fromCalendar(_tmpWatchedDate)
        if (_tmp_4 == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmp_4)
        }
        val _tmpWatchHistory: WatchHistory? = entity.watchHistory
        if (_tmpWatchHistory != null) {
          statement.bindLong(10, _tmpWatchHistory.lastEngagementTimeUtcMillis)
          statement.bindLong(11, _tmpWatchHistory.lastPlaybackPositionMillis)
          statement.bindLong(12, _tmpWatchHistory.durationMillis)
        } else {
          statement.bindNull(10)
          statement.bindNull(11)
          statement.bindNull(12)
        }
      }
    }
    this.__updateAdapterOfEpisode = object : EntityDeleteOrUpdateAdapter<Episode>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `episodes` SET `id` = ?,`number` = ?,`title` = ?,`poster` = ?,`tvShow` = ?,`season` = ?,`released` = ?,`isWatched` = ?,`watchedDate` = ?,`lastEngagementTimeUtcMillis` = ?,`lastPlaybackPositionMillis` = ?,`durationMillis` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Episode) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.number.toLong())
        val _tmpTitle: String? = entity.title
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
        val _tmp: String? = __converters.fromTvShow(_tmpTvShow)
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp)
        }
        val _tmpSeason: Season? = entity.season
        val _tmp_1: String? = __converters.fromSeason(_tmpSeason)
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmp_1)
        }
        val _tmpReleased: Calendar? = entity.released
        val _tmp_2: String? = __converters.fromCalendar(_tmpReleased)
        if (_tmp_2 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp_2)
        }
        val _tmp_3: Int = if (entity.isWatched) 1 else 0
        statement.bindLong(8, _tmp_3.toLong())
        val _tmpWatchedDate: Calendar? = entity.watchedDate
        val _tmp_4: String? = __converters.fromCalendar(_tmpWatchedDate)
        if (_tmp_4 == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmp_4)
        }
        val _tmpWatchHistory: WatchHistory? = entity.watchHistory
        if (_tmpWatchHistory != null) {
          statement.bindLong(10, _tmpWatchHistory.lastEngagementTimeUtcMillis)
          statement.bindLong(11, _tmpWatchHistory.lastPlaybackPositionMillis)
          statement.bindLong(12, _tmpWatchHistory.durationMillis)
        } else {
          statement.bindNull(10)
          statement.bindNull(11)
          statement.bindNull(12)
        }
        statement.bindText(13, entity.id)
      }
    }
  }

  public override suspend fun save(episode: Episode) {
    return super.save(episode)
  }

  public override suspend fun insert(episode: Episode): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEpisode.insert(_connection, episode)
  }

  public override suspend fun insertAll(episodes: List<Episode>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEpisode.insert(_connection, episodes)
  }

  public override suspend fun upsert(episode: Episode): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEpisode.insert(_connection, episode)
  }

  public override suspend fun update(episode: Episode): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfEpisode.handle(_connection, episode)
  }

  public override suspend fun getById(id: String): Episode? = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM episodes WHERE id = ?")
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
      val _columnIndexOfTvShow: Int = getColumnIndexOrThrow(_stmt, "tvShow")
      val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
      val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
      val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
      val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
      val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt, "lastEngagementTimeUtcMillis")
      val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt, "lastPlaybackPositionMillis")
      val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
      val _result: Episode?
      if (_stmt.step()) {
        val _tmpWatchHistory: WatchHistory?
        if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) && _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) && _stmt.isNull(_columnIndexOfDurationMillis)) {
          _tmpWatchHistory = null
        } else {
          val _tmp: WatchHistory
          val _tmpLastEngagementTimeUtcMillis: Long
          _tmpLastEngagementTimeUtcMillis = _stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis)
          val _tmpLastPlaybackPositionMillis: Long
          _tmpLastPlaybackPositionMillis = _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis)
          val _tmpDurationMillis: Long
          _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis)
          _tmp = WatchHistory(_tmpLastEngagementTimeUtcMillis,_tmpLastPlaybackPositionMillis,_tmpDurationMillis)
          _tmpWatchHistory = _tmp
        }
        _result = Episode()
        _result.id = _stmt.getText(_columnIndexOfId)
        val _tmpNumber: Int
        _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
        _result.number = _tmpNumber
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _result.title = null
        } else {
          _result.title = _stmt.getText(_columnIndexOfTitle)
        }
        if (_stmt.isNull(_columnIndexOfPoster)) {
          _result.poster = null
        } else {
          _result.poster = _stmt.getText(_columnIndexOfPoster)
        }
        val _tmp_1: String?
        if (_stmt.isNull(_columnIndexOfTvShow)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfTvShow)
        }
        _result.tvShow = __converters.toTvShow(_tmp_1)
        val _tmp_2: String?
        if (_stmt.isNull(_columnIndexOfSeason)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfSeason)
        }
        _result.season = __converters.toSeason(_tmp_2)
        val _tmp_3: String?
        if (_stmt.isNull(_columnIndexOfReleased)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getText(_columnIndexOfReleased)
        }
        _result.released = __converters.toCalendar(_tmp_3)
        val _tmpIsWatched: Int
        _tmpIsWatched = _stmt.getLong(_columnIndexOfIsWatched).toInt()
        _result.isWatched = _tmpIsWatched != 0
        val _tmp_4: String?
        if (_stmt.isNull(_columnIndexOfWatchedDate)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getText(_columnIndexOfWatchedDate)
        }
        _result.watchedDate = __converters.toCalendar(_tmp_4)
        _result.watchHistory = _tmpWatchHistory
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getByIds(ids: List<String>): List<Episode> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM episodes WHERE id IN (")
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
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
        val _columnIndexOfTvShow: Int = getColumnIndexOrThrow(_stmt, "tvShow")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
        val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
        val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
        val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt, "lastEngagementTimeUtcMillis")
        val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt, "lastPlaybackPositionMillis")
        val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
        val _result: MutableList<Episode> = mutableListOf<Episode>()
        while (_stmt.step()) {
          val _item_1: Episode
          val _tmpWatchHistory: WatchHistory?
          if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) && _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) && _stmt.isNull(_columnIndexOfDurationMillis)) {
            _tmpWatchHistory = null
          } else {
            val _tmp: WatchHistory
            val _tmpLastEngagementTimeUtcMillis: Long
            _tmpLastEngagementTimeUtcMillis = _stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis)
            val _tmpLastPlaybackPositionMillis: Long
            _tmpLastPlaybackPositionMillis = _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis)
            val _tmpDurationMillis: Long
            _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis)
            _tmp = WatchHistory(_tmpLastEngagementTimeUtcMillis,_tmpLastPlaybackPositionMillis,_tmpDurationMillis)
            _tmpWatchHistory = _tmp
          }
          _item_1 = Episode()
          _item_1.id = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Int
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
          _item_1.number = _tmpNumber
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _item_1.title = null
          } else {
            _item_1.title = _stmt.getText(_columnIndexOfTitle)
          }
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _item_1.poster = null
          } else {
            _item_1.poster = _stmt.getText(_columnIndexOfPoster)
          }
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfTvShow)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfTvShow)
          }
          _item_1.tvShow = __converters.toTvShow(_tmp_1)
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfSeason)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfSeason)
          }
          _item_1.season = __converters.toSeason(_tmp_2)
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfReleased)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfReleased)
          }
          _item_1.released = __converters.toCalendar(_tmp_3)
          val _tmpIsWatched: Int
          _tmpIsWatched = _stmt.getLong(_columnIndexOfIsWatched).toInt()
          _item_1.isWatched = _tmpIsWatched != 0
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfWatchedDate)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfWatchedDate)
          }
          _item_1.watchedDate = __converters.toCalendar(_tmp_4)
          _item_1.watchHistory = _tmpWatchHistory
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getByIdsAsFlow(ids: List<String>): Flow<List<Episode>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM episodes WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("episodes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
        val _columnIndexOfTvShow: Int = getColumnIndexOrThrow(_stmt, "tvShow")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
        val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
        val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
        val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt, "lastEngagementTimeUtcMillis")
        val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt, "lastPlaybackPositionMillis")
        val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
        val _result: MutableList<Episode> = mutableListOf<Episode>()
        while (_stmt.step()) {
          val _item_1: Episode
          val _tmpWatchHistory: WatchHistory?
          if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) && _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) && _stmt.isNull(_columnIndexOfDurationMillis)) {
            _tmpWatchHistory = null
          } else {
            val _tmp: WatchHistory
            val _tmpLastEngagementTimeUtcMillis: Long
            _tmpLastEngagementTimeUtcMillis = _stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis)
            val _tmpLastPlaybackPositionMillis: Long
            _tmpLastPlaybackPositionMillis = _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis)
            val _tmpDurationMillis: Long
            _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis)
            _tmp = WatchHistory(_tmpLastEngagementTimeUtcMillis,_tmpLastPlaybackPositionMillis,_tmpDurationMillis)
            _tmpWatchHistory = _tmp
          }
          _item_1= Episode()
          _item_1.id = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Int
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
          _item_1.number = _tmpNumber
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _item_1.title = null
          } else {
            _item_1.title = _stmt.getText(_columnIndexOfTitle)
          }
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _item_1.poster = null
          } else {
            _item_1.poster = _stmt.getText(_columnIndexOfPoster)
          }
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfTvShow)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfTvShow)
          }
          _item_1.tvShow = __converters.toTvShow(_tmp_1)
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfSeason)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfSeason)
          }
          _item_1.season = __converters.toSeason(_tmp_2)
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfReleased)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfReleased)
          }
          _item_1.released = __converters.toCalendar(_tmp_3)
          val _tmpIsWatched: Int
          _tmpIsWatched = _stmt.getLong(_columnIndexOfIsWatched).toInt()
          _item_1.isWatched = _tmpIsWatched != 0
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfWatchedDate)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfWatchedDate)
          }
          _item_1.watchedDate = __converters.toCalendar(_tmp_4)
          _item_1.watchHistory = _tmpWatchHistory
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getByTvShowId(tvShowId: String): List<Episode> = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM episodes WHERE tvShow = ? ORDER BY season, number")
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tvShowId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
      val _columnIndexOfTvShow: Int = getColumnIndexOrThrow(_stmt, "tvShow")
      val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
      val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
      val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
      val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
      val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt, "lastEngagementTimeUtcMillis")
      val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt, "lastPlaybackPositionMillis")
      val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
      val _result: MutableList<Episode> = mutableListOf<Episode>()
      while (_stmt.step()) {
        val _item: Episode
        val _tmpWatchHistory: WatchHistory?
        if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) && _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) && _stmt.isNull(_columnIndexOfDurationMillis)) {
          _tmpWatchHistory = null
        } else {
          val _tmp: WatchHistory
          val _tmpLastEngagementTimeUtcMillis: Long
          _tmpLastEngagementTimeUtcMillis = _stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis)
          val _tmpLastPlaybackPositionMillis: Long
          _tmpLastPlaybackPositionMillis = _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis)
          val _tmpDurationMillis: Long
          _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis)
          _tmp = WatchHistory(_tmpLastEngagementTimeUtcMillis,_tmpLastPlaybackPositionMillis,_tmpDurationMillis)
          _tmpWatchHistory = _tmp
        }
        _item = Episode()
        _item.id = _stmt.getText(_columnIndexOfId)
        val _tmpNumber: Int
        _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
        _item.number = _tmpNumber
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _item.title = null
        } else {
          _item.title = _stmt.getText(_columnIndexOfTitle)
        }
        if (_stmt.isNull(_columnIndexOfPoster)) {
          _item.poster = null
        } else {
          _item.poster = _stmt.getText(_columnIndexOfPoster)
        }
        val _tmp_1: String?
        if (_stmt.isNull(_columnIndexOfTvShow)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfTvShow)
        }
        _item.tvShow = __converters.toTvShow(_tmp_1)
        val _tmp_2: String?
        if (_stmt.isNull(_columnIndexOfSeason)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfSeason)
        }
        _item.season = __converters.toSeason(_tmp_2)
        val _tmp_3: String?
        if (_stmt.isNull(_columnIndexOfReleased)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getText(_columnIndexOfReleased)
        }
        _item.released = __converters.toCalendar(_tmp_3)
        val _tmpIsWatched: Int
        _tmpIsWatched = _stmt.getLong(_columnIndexOfIsWatched).toInt()
        _item.isWatched = _tmpIsWatched != 0
        val _tmp_4: String?
        if (_stmt.isNull(_columnIndexOfWatchedDate)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getText(_columnIndexOfWatchedDate)
        }
        _item.watchedDate = __converters.toCalendar(_tmp_4)
        _item.watchHistory = _tmpWatchHistory
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override fun getByTvShowIdAsFlow(tvShowId: String): Flow<List<Episode>> {
    val _sql: String = "SELECT * FROM episodes WHERE tvShow = ? ORDER BY season, number"
    return createFlow(__db, false, arrayOf("episodes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tvShowId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
        val _columnIndexOfTvShow: Int = getColumnIndexOrThrow(_stmt, "tvShow")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
        val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
        val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
        val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt, "lastEngagementTimeUtcMillis")
        val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt, "lastPlaybackPositionMillis")
        val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
        val _result: MutableList<Episode> = mutableListOf<Episode>()
        while (_stmt.step()) {
          val _item: Episode
          val _tmpWatchHistory: WatchHistory?
          if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) && _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) && _stmt.isNull(_columnIndexOfDurationMillis)) {
            _tmpWatchHistory = null
          } else {
            val _tmp: WatchHistory
            val _tmpLastEngagementTimeUtcMillis: Long
            _tmpLastEngagementTimeUtcMillis = _stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis)
            val _tmpLastPlaybackPositionMillis: Long
            _tmpLastPlaybackPositionMillis = _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis)
            val _tmpDurationMillis: Long
            _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis)
            _tmp = WatchHistory(_tmpLastEngagementTimeUtcMillis,_tmpLastPlaybackPositionMillis,_tmpDurationMillis)
            _tmpWatchHistory = _tmp
          }
          _item = Episode()
          _item.id = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Int
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
          _item.number = _tmpNumber
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _item.title = null
          } else {
            _item.title = _stmt.getText(_columnIndexOfTitle)
          }
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _item.poster = null
          } else {
            _item.poster = _stmt.getText(_columnIndexOfPoster)
          }
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfTvShow)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfTvShow)
          }
          _item.tvShow = __converters.toTvShow(_tmp_1)
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfSeason)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfSeason)
          }
          _item.season = __converters.toSeason(_tmp_2)
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfReleased)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfReleased)
          }
          _item.released = __converters.toCalendar(_tmp_3)
          val _tmpIsWatched: Int
          _tmpIsWatched = _stmt.getLong(_columnIndexOfIsWatched).toInt()
          _item.isWatched = _tmpIsWatched != 0
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfWatchedDate)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfWatchedDate)
          }
          _item.watchedDate = __converters.toCalendar(_tmp_4)
          _item.watchHistory = _tmpWatchHistory
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getBySeasonId(seasonId: String): List<Episode> = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM episodes WHERE season = ? ORDER BY season, number")
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, seasonId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
      val _columnIndexOfTvShow: Int = getColumnIndexOrThrow(_stmt, "tvShow")
      val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
      val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
      val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
      val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
      val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt, "lastEngagementTimeUtcMillis")
      val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt, "lastPlaybackPositionMillis")
      val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
      val _result: MutableList<Episode> = mutableListOf<Episode>()
      while (_stmt.step()) {
        val _item: Episode
        val _tmpWatchHistory: WatchHistory?
        if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) && _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) && _stmt.isNull(_columnIndexOfDurationMillis)) {
          _tmpWatchHistory = null
        } else {
          val _tmp: WatchHistory
          val _tmpLastEngagementTimeUtcMillis: Long
          _tmpLastEngagementTimeUtcMillis = _stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis)
          val _tmpLastPlaybackPositionMillis: Long
          _tmpLastPlaybackPositionMillis = _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis)
          val _tmpDurationMillis: Long
          _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis)
          _tmp = WatchHistory(_tmpLastEngagementTimeUtcMillis,_tmpLastPlaybackPositionMillis,_tmpDurationMillis)
          _tmpWatchHistory = _tmp
        }
        _item = Episode()
        _item.id = _stmt.getText(_columnIndexOfId)
        val _tmpNumber: Int
        _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
        _item.number = _tmpNumber
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _item.title = null
        } else {
          _item.title = _stmt.getText(_columnIndexOfTitle)
        }
        if (_stmt.isNull(_columnIndexOfPoster)) {
          _item.poster = null
        } else {
          _item.poster = _stmt.getText(_columnIndexOfPoster)
        }
        val _tmp_1: String?
        if (_stmt.isNull(_columnIndexOfTvShow)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfTvShow)
        }
        _item.tvShow = __converters.toTvShow(_tmp_1)
        val _tmp_2: String?
        if (_stmt.isNull(_columnIndexOfSeason)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfSeason)
        }
        _item.season = __converters.toSeason(_tmp_2)
        val _tmp_3: String?
        if (_stmt.isNull(_columnIndexOfReleased)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getText(_columnIndexOfReleased)
        }
        _item.released = __converters.toCalendar(_tmp_3)
        val _tmpIsWatched: Int
        _tmpIsWatched = _stmt.getLong(_columnIndexOfIsWatched).toInt()
        _item.isWatched = _tmpIsWatched != 0
        val _tmp_4: String?
        if (_stmt.isNull(_columnIndexOfWatchedDate)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getText(_columnIndexOfWatchedDate)
        }
        _item.watchedDate = __converters.toCalendar(_tmp_4)
        _item.watchHistory = _tmpWatchHistory
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override fun getWatchingEpisodes(): Flow<List<Episode>> {
    val _sql: String = "SELECT * FROM episodes WHERE lastEngagementTimeUtcMillis IS NOT NULL ORDER BY lastEngagementTimeUtcMillis DESC"
    return createFlow(__db, false, arrayOf("episodes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
        val _columnIndexOfTvShow: Int = getColumnIndexOrThrow(_stmt, "tvShow")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
        val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
        val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
        val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt, "lastEngagementTimeUtcMillis")
        val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt, "lastPlaybackPositionMillis")
        val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
        val _result: MutableList<Episode> = mutableListOf<Episode>()
        while (_stmt.step()) {
          val _item: Episode
          val _tmpWatchHistory: WatchHistory?
          if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) && _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) && _stmt.isNull(_columnIndexOfDurationMillis)) {
            _tmpWatchHistory = null
          } else {
            val _tmp: WatchHistory
            val _tmpLastEngagementTimeUtcMillis: Long
            _tmpLastEngagementTimeUtcMillis = _stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis)
            val _tmpLastPlaybackPositionMillis: Long
            _tmpLastPlaybackPositionMillis = _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis)
            val _tmpDurationMillis: Long
            _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis)
            _tmp = WatchHistory(_tmpLastEngagementTimeUtcMillis,_tmpLastPlaybackPositionMillis,_tmpDurationMillis)
            _tmpWatchHistory = _tmp
          }
          _item = Episode()
          _item.id = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Int
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
          _item.number = _tmpNumber
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _item.title = null
          } else {
            _item.title = _stmt.getText(_columnIndexOfTitle)
          }
          if (_stmt.isNull(_columnIndexOfPoster)) {
            _item.poster = null
          } else {
            _item.poster = _stmt.getText(_columnIndexOfPoster)
          }
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfTvShow)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfTvShow)
          }
          _item.tvShow = __converters.toTvShow(_tmp_1)
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfSeason)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfSeason)
          }
          _item.season = __converters.toSeason(_tmp_2)
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfReleased)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfReleased)
          }
          _item.released = __converters.toCalendar(_tmp_3)
          val _tmpIsWatched: Int
          _tmpIsWatched = _stmt.getLong(_columnIndexOfIsWatched).toInt()
          _item.isWatched = _tmpIsWatched != 0
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfWatchedDate)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfWatchedDate)
          }
          _item.watchedDate = __converters.toCalendar(_tmp_4)
          _item.watchHistory = _tmpWatchHistory
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getWatchingEpisodesSync(): List<Episode> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM episodes WHERE lastEngagementTimeUtcMillis IS NOT NULL ORDER BY lastEngagementTimeUtcMillis DESC")
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfPoster: Int = getColumnIndexOrThrow(_stmt, "poster")
      val _columnIndexOfTvShow: Int = getColumnIndexOrThrow(_stmt, "tvShow")
      val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
      val _columnIndexOfReleased: Int = getColumnIndexOrThrow(_stmt, "released")
      val _columnIndexOfIsWatched: Int = getColumnIndexOrThrow(_stmt, "isWatched")
      val _columnIndexOfWatchedDate: Int = getColumnIndexOrThrow(_stmt, "watchedDate")
      val _columnIndexOfLastEngagementTimeUtcMillis: Int = getColumnIndexOrThrow(_stmt, "lastEngagementTimeUtcMillis")
      val _columnIndexOfLastPlaybackPositionMillis: Int = getColumnIndexOrThrow(_stmt, "lastPlaybackPositionMillis")
      val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "durationMillis")
      val _result: MutableList<Episode> = mutableListOf<Episode>()
      while (_stmt.step()) {
        val _item: Episode
        val _tmpWatchHistory: WatchHistory?
        if (_stmt.isNull(_columnIndexOfLastEngagementTimeUtcMillis) && _stmt.isNull(_columnIndexOfLastPlaybackPositionMillis) && _stmt.isNull(_columnIndexOfDurationMillis)) {
          _tmpWatchHistory = null
        } else {
          val _tmp: WatchHistory
          val _tmpLastEngagementTimeUtcMillis: Long
          _tmpLastEngagementTimeUtcMillis = _stmt.getLong(_columnIndexOfLastEngagementTimeUtcMillis)
          val _tmpLastPlaybackPositionMillis: Long
          _tmpLastPlaybackPositionMillis = _stmt.getLong(_columnIndexOfLastPlaybackPositionMillis)
          val _tmpDurationMillis: Long
          _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis)
          _tmp = WatchHistory(_tmpLastEngagementTimeUtcMillis,_tmpLastPlaybackPositionMillis,_tmpDurationMillis)
          _tmpWatchHistory = _tmp
        }
        _item = Episode()
        _item.id = _stmt.getText(_columnIndexOfId)
        val _tmpNumber: Int
        _tmpNumber = _stmt.getLong(_columnIndexOfNumber).toInt()
        _item.number = _tmpNumber
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _item.title = null
        } else {
          _item.title = _stmt.getText(_columnIndexOfTitle)
        }
        if (_stmt.isNull(_columnIndexOfPoster)) {
          _item.poster = null
        } else {
          _item.poster = _stmt.getText(_columnIndexOfPoster)
        }
        val _tmp_1: String?
        if (_stmt.isNull(_columnIndexOfTvShow)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfTvShow)
        }
        _item.tvShow = __converters.toTvShow(_tmp_1)
        val _tmp_2: String?
        if (_stmt.isNull(_columnIndexOfSeason)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfSeason)
        }
        _item.season = __converters.toSeason(_tmp_2)
        val _tmp_3: String?
        if (_stmt.isNull(_columnIndexOfReleased)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getText(_columnIndexOfReleased)
        }
        _item.released = __converters.toCalendar(_tmp_3)
        val _tmpIsWatched: Int
        _tmpIsWatched = _stmt.getLong(_columnIndexOfIsWatched).toInt()
        _item.isWatched = _tmpIsWatched != 0
        val _tmp_4: String?
        if (_stmt.isNull(_columnIndexOfWatchedDate)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getText(_columnIndexOfWatchedDate)
        }
        _item.watchedDate = __converters.toCalendar(_tmp_4)
        _item.watchHistory = _tmpWatchHistory
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  // Marks as unwatched every episode of the same show that comes after the given one.
  public override fun resetProgressionFromEpisode(id: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("""
        |
        |        UPDATE episodes
        |        SET isWatched = 0
        |        WHERE id IN (
        |            SELECT episode.id
        |            FROM episodes episode
        |            LEFT JOIN seasons season ON episode.season = season.id
        |            JOIN (
        |                  SELECT episode.tvShow AS tvShow, season.number AS seasonNumber, episode.number AS number
        |                  FROM episodes episode
        |                  LEFT JOIN seasons season ON episode.season = season.id
        |                  WHERE episode.id = ?
        |            ) episode2 ON (episode.tvShow = episode2.tvShow AND (season.number > episode2.seasonNumber OR (season.number = episode2.seasonNumber AND episode.number > episode2.number)))
        |        )
        |    
        """.trimMargin())
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
