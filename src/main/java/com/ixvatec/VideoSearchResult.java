package com.ixvatec;

import org.joda.time.format.ISOPeriodFormat;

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
		// duration is not kept as given; it is replaced by the decimal string of its length in whole
		// seconds, which the adapter passes to formatDuration.
		this.duration = "" + ISOPeriodFormat.standard().parsePeriod(duration).toStandardDuration().getStandardSeconds();
	}
}
