{
 "info": {
  "title": "The Glass Harbor",
  "release_dt": "2026-12-11",
  "description": "A lighthouse keeper finds letters in the harbor glass.",
  "website": "http://www.glassharbor.example",
  "rating": "7.6"
 },
 "photos": {
  "poster": {
   "thumb": "http://images.filmy.example/posters/101.jpg",
   "large": "http://images.filmy.example/posters/101-large.jpg"
  }
 },
 "casts": {
  "actors": "Asha Rao, Dev Mehta",
  "music_directors": "Nila Sen",
  "directors": "Ravi Kumar",
  "producers": "Harbor Pictures"
 },
 "videos": [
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
 ],
 "reviews": {
  "users": [
   {
    "full_name": "Sample Viewer",
    "added_dt": "December 12, 2026",
    "description": "Quiet, patient and beautifully shot.",
    "rating": "4"
   }
  ],
  "ixvatec": {
   "type": "Read our review",
   "url": "http://www.reviews-site.example/r/101"
  }
 }
}
