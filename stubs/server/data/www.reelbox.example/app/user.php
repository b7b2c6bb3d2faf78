{
 "success": 42
}
