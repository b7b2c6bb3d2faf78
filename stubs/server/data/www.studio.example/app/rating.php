{
 "success": 1,
 "rating": 3,
 "description": "A good film."
}
