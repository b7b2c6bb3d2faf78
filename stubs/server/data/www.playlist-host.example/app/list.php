{
 "upgrade": 0,
 "playlist": {
  "count": 6,
  "new_movies": {
   "type": "movies",
   "order": 1,
   "title": "New Releases",
   "list": [
    {
     "id": "101",
     "title": "The Glass Harbor",
     "poster": "http://images.filmy.example/posters/101.jpg"
    },
    {
     "id": "102",
     "title": "Monsoon Letters",
     "poster": "http://images.filmy.example/posters/102.jpg"
    },
    {
     "id": "103",
     "title": "Paper Comets",
     "poster": "http://images.filmy.example/posters/103.jpg"
    }
   ]
  },
  "trailers": {
   "type": "videos",
   "order": 2,
   "title": "Latest Trailers",
   "play_all": 1,
   "list": [
    {
     "video_id": "201",
     "video_source_id": "gh-trailer1",
     "video_title": "Official Trailer",
     "title": "The Glass Harbor",
     "running_time": "150",
     "video_type_id": "2",
     "embed": 1,
     "movie_id": "101",
     "added_dt": "December 01, 2026"
    },
    {
     "video_id": "202",
     "video_source_id": "ml-teaser01",
     "video_title": "Teaser",
     "title": "Monsoon Letters",
     "running_time": "150",
     "video_type_id": "2",
     "embed": 1,
     "movie_id": "102",
     "added_dt": "December 01, 2026"
    },
    {
     "video_id": "203",
     "video_source_id": "pc-song0001",
     "video_title": "Title Song",
     "title": "Paper Comets",
     "running_time": "245",
     "video_type_id": "2",
     "embed": 0,
     "movie_id": "103",
     "added_dt": "December 01, 2026"
    }
   ]
  },
  "custom": {
   "type": "custom",
   "order": 3,
   "title": "My Playlist",
   "list": []
  },
  "festival": {
   "type": "more",
   "order": 4,
   "title": "Festival Picks",
   "list": {
    "more_title": "Festival Picks",
    "more_desc": "Trailers from this season's festivals.",
    "count": 1,
    "festival_videos": {
     "type": "videos",
     "order": 1,
     "title": "Festival Trailers",
     "list": [
      {
       "video_id": "204",
       "video_source_id": "ml-song0001",
       "video_title": "Rain Dance Song",
       "title": "Monsoon Letters",
       "running_time": "210",
       "video_type_id": "2",
       "embed": 1,
       "movie_id": "102",
       "added_dt": "December 01, 2026"
      },
      {
       "video_id": "205",
       "video_source_id": "gh-theme001",
       "video_title": "Harbor Theme",
       "title": "The Glass Harbor",
       "running_time": "185",
       "video_type_id": "2",
       "embed": 1,
       "movie_id": "101",
       "added_dt": "December 01, 2026"
      }
     ]
    }
   }
  },
  "search": {
   "type": "search",
   "order": 5
  },
  "music": {
   "type": "videos",
   "order": 6,
   "title": "Music Videos",
   "play_all": 0,
   "list": [
    {
     "video_id": "204",
     "video_source_id": "ml-song0001",
     "video_title": "Rain Dance Song",
     "title": "Monsoon Letters",
     "running_time": "210",
     "video_type_id": "2",
     "embed": 1,
     "movie_id": "102",
     "added_dt": "December 01, 2026"
    },
    {
     "video_id": "205",
     "video_source_id": "gh-theme001",
     "video_title": "Harbor Theme",
     "title": "The Glass Harbor",
     "running_time": "185",
     "video_type_id": "2",
     "embed": 1,
     "movie_id": "101",
     "added_dt": "December 01, 2026"
    }
   ]
  }
 },
 "search": {
  "title": "Suggested Searches",
  "list": [
   "Glass Harbor",
   "Monsoon",
   "Trailer"
  ]
 }
}
