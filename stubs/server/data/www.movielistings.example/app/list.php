{
 "upgrade": 0,
 "list": [
  {
   "id": "104",
   "title": "Winter Orchard",
   "actors": "Asha Rao,Dev Mehta",
   "genres": "Drama,Comedy",
   "release_dt": "2027-01-15",
   "rating": "0",
   "poster": "http://images.filmy.example/posters/104.jpg",
   "review_url": "null"
  },
  {
   "id": "101",
   "title": "The Glass Harbor",
   "actors": "Asha Rao,Dev Mehta",
   "genres": "Drama,Comedy",
   "release_dt": "2026-12-11",
   "rating": "7.6",
   "poster": "http://images.filmy.example/posters/101.jpg",
   "review_url": "http://www.reviews-site.example/r/101"
  },
  {
   "id": "102",
   "title": "Monsoon Letters",
   "actors": "Asha Rao,Dev Mehta",
   "genres": "Drama,Comedy",
   "release_dt": "2026-12-11",
   "rating": "6.8",
   "poster": "http://images.filmy.example/posters/102.jpg",
   "review_url": ""
  },
  {
   "id": "103",
   "title": "Paper Comets",
   "actors": "Asha Rao,Dev Mehta",
   "genres": "Drama,Comedy",
   "release_dt": "2026-10-02",
   "rating": "8.2",
   "poster": "http://images.filmy.example/posters/103.jpg",
   "review_url": "http://www.reviews-site.example/r/103"
  }
 ]
}
