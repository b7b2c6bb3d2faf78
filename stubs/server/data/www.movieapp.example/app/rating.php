{
 "success": 1
}
