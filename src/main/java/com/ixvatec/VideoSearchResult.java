package com.ixvatec;

class VideoSearchResult {
	final SearchActivity searchActivity;
	
	public String title;
	public String channelTitle;
	public String viewCount;
	public String videoId;
	public String duration;	
	
	public VideoSearchResult(SearchActivity activity, String title, String channelTitle, String viewCount, String videoId, String duration) {
		this.searchActivity = activity;
		this.title = title;
		this.channelTitle = channelTitle;
		this.viewCount = viewCount;
		this.videoId = videoId;
		// duration is not kept as given; it is replaced by the decimal string of v.b(), which the
		// adapter passes to formatDuration.
		a.b.a.ae v = a.b.a.e.ab.a().a(duration).j();
		this.duration = "" + v.b();
	}
}
