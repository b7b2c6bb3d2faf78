/*
 * Runs a two-step video search on a background thread using the YouTube Data API client that
 * SearchActivity holds. searchVideos reads the query from the search box and asks for up to 40
 * video ids. fetchVideoDetails then fetches titles, channels, durations and view counts for all
 * those ids in one call and appends a VideoSearchResult for each accepted video to
 * searchActivity.results. A SearchResultsUpdater finally redraws the list on the UI thread.
 */
package com.ixvatec;

import android.os.AsyncTask;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

class YouTubeSearchTask extends AsyncTask {
	final SearchActivity searchActivity;
	
	YouTubeSearchTask(SearchActivity searchActivity) {
		this.searchActivity = searchActivity;
	}

	protected String searchVideos(String... keywords) {
		try {	         
            String keyword = searchActivity.searchTextView.getText().toString(); 
		    YouTube.Search.List search = searchActivity.youtube.search().list("id");
		    search.setKey(AppUtils.youTubeApiKey);
		    search.setQ(keyword);
		    search.setSafeSearch("moderate");
		    search.setType("video");
		    // Only the id kind and video id are requested here, because the details come from the
		    // second call.
		    search.setFields("items(id/kind,id/videoId)");
		    search.setMaxResults(40L);

	        SearchListResponse searchResponse = search.execute();		    
		    List<SearchResult> searchResultList = searchResponse.getItems();
		    
		    if (searchResultList != null) {
	            Iterator<SearchResult> iteratorSearchResults = searchResultList.iterator();
	            List<String> videoIds = new ArrayList<String>();
	            while (iteratorSearchResults.hasNext()) {
		            SearchResult singleVideo = iteratorSearchResults.next();
		            ResourceId rId = singleVideo.getId();                
	     	        // Results of any kind other than video are dropped before the details call.
	     	        if (rId.getKind().equals("youtube#video")) {
		                videoIds.add(rId.getVideoId());
		            }
		        }                
	            fetchVideoDetails(videoIds, keyword);
	        }
            // The updater is also posted when the search returned no item list. An exception skips
            // it and leaves the list unchanged.
            searchActivity.runOnUiThread(new SearchResultsUpdater(this));
        }
        catch (Exception e) {
            e.printStackTrace();            
        }
        return null;
	}

	/**
	 * The ids are joined with commas, so ["a", "b"] becomes "a,b". Results are appended to the
	 * activity's list, which is not cleared here.
	 */
	void fetchVideoDetails(List<String> videoIds,String keyword) throws IOException {
        String ids = StringUtils.join(videoIds, ",");
        YouTube.Videos.List list = searchActivity.youtube.videos().list("snippet,contentDetails,statistics");
        list.setId(ids);
        list.setKey(AppUtils.youTubeApiKey);
        list.setFields("items(id,kind,snippet/title,snippet/channelTitle,snippet/channelId,contentDetails/duration,statistics/viewCount)");
        VideoListResponse listResponse = list.execute();
        List<Video> listVideos = listResponse.getItems();
        for (int i=0; i < listVideos.size(); i++) {
            Video v = listVideos.get(i);
            if (v.getKind().equals("youtube#video")) {   
            	String channel = v.getSnippet().getChannelTitle();
            	// Videos from one excluded channel are skipped, matched either by its channel id
            	// or by its channel title, ignoring case.
            	if (v.getSnippet().getChannelId().equalsIgnoreCase("UCzR7770PbrKcG9OYGzBep9w") || channel.equalsIgnoreCase("BollywoodHungama.com"))
            		continue;
            	String title = v.getSnippet().getTitle();
            	// String concatenation turns a missing count into "null". The adapter then fails
            	// to parse it and leaves the stats line empty.
            	String viewCount = ""+ v.getStatistics().getViewCount();
            	String videoId = v.getId();
                // The duration is an ISO 8601 period that VideoSearchResult converts to seconds,
                // so "PT4M13S" becomes 253.
                String duration = v.getContentDetails().getDuration();
            	searchActivity.results.add(new VideoSearchResult(searchActivity, title, channel, viewCount, videoId, duration));
	        }
        }
    }

	/**
	 * Delegates to searchVideos, which always returns null.
	 */
	@Override
	protected Object doInBackground(Object... args) {		
		return searchVideos((String[])args);
	}
}
