/*
 * Enumerates the app's screens, each with an optional display label.
 */
package com.telleto.sflixtv.app

/**
 * Only TvShows and Library supply a label; every other entry keeps the default.
 */
enum class Screens(val label:String=""){
    Auth,
    ServerSelection,
    Providers,
    Home,
    Search,
    Movies,
    TvShows("Tv Shows"),
    Library("My Library"),
    Settings,
    Profile,
    Iptv,
    IptvMovies,
    IptvSeries,
    IptvSeriesDetails,
    IptvPlayer,
    YouTubePlayer,
    Movie,
    MovieCollection,
    Player,
    TvShow,
    Season,
    People,
    Genre,
}
