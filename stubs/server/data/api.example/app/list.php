{
 "upgrade": 0,
 "all_trailers": {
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
 "top_charts": {
  "top_popular": [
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
  ],
  "top_recent": [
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
  ],
  "top_rated": [
   {
    "id": "101",
    "title": "The Glass Harbor",
    "poster": "http://images.filmy.example/posters/101.jpg"
   }
  ]
 }
}
