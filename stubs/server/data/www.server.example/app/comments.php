{
 "comments": [
  {
   "full_name": "Sample Viewer",
   "added_dt": "December 12, 2026",
   "comment": "Can't wait for this one."
  }
 ]
}
