/*
 * Singleton that holds the user's current selection of pictures, audio, video, APKs and plain
 * files as five lists of F keys, together with a running size total. For each kind, the
 * isSelected, add and delete methods build an F from the item's identifier and path and rely on
 * F's id-based equality to find it. Delete lowers the total only when an entry was actually
 * removed. getSize formats the total through DemoUtils, and clean resets everything for the next
 * selection.
 */
package com.example.xbcxim_demo.app;

import com.example.xbcxim_demo.adapter.SelectRecieveAdapter;
import com.garbenor.utils.GetLocalFileUtils;

import java.util.ArrayList;
import java.util.List;

public class DemoSelectResourceManager {
	
	/**
	 * Created lazily by getInstance with no synchronization, so access is expected from a single
	 * thread.
	 */
	private static DemoSelectResourceManager manager;
	private List<F> picList;
	private List<F> audioList;
	private List<F> vedioList;
	private List<F> appList;
	private List<F> fileList;
	/**
	 * Sum of getSize over added items; it drops only when a delete really removes an entry.
	 */
	private long size;
	private String id;
	private String name;
	
	private boolean single;

	/**
	 * Selection key. Hash and equality depend only on id, so two keys with the same id match
	 * whatever their paths; id must not be null.
	 */
	public static class F {
	    private String id;
	    private String path;
	    public F(String id, String path) {
            this.id = id;
            this.path = path;
        }
	    @Override
	    public int hashCode() {
	        return id.hashCode();
	    }
	    @Override
	    public boolean equals (Object o) {
	        // Any object whose hash code equals this id's hash counts as equal.
	        if (o == this || o.hashCode() == hashCode())
	            return true;
	        return super.equals(o);
	    }
	    public String getPath() {
	        return path;
	    }
	    public String getId() {
	        return id;
	    }
	    
	}
    private DemoSelectResourceManager()
	{
		manager = this;
		size = 0;
		picList = new ArrayList<F>();
		audioList = new ArrayList<F>();
		vedioList = new ArrayList<F>();
		appList = new ArrayList<F>();
		fileList = new ArrayList<F>();
	}
	public static DemoSelectResourceManager getInstance()
	{
		if (manager == null)
		{
			manager = new DemoSelectResourceManager();
		}
		return manager;
	}
	
	public boolean isSingle() {
        return single;
    }
	
	public void setSingle(boolean single) {
        this.single = single;
    }
	
	public String getId() {
        return id;
    }
	
	public void setId(String id) {
        this.id = id;
    }
	
	public String getName() {
        return name;
    }
	
	public void setName(String name) {
        this.name = name;
    }
	
	public boolean picIsSelected(GetLocalFileUtils.PictureInfo ifo)
	{
	    // Prefixing with "" turns the numeric id into a String so it matches the stored keys.
	    return picList.contains(new F(""+ifo.get_id(), ifo.getData()));
	}
	
	/**
	 * Adds without checking for an existing entry, so each call adds an entry and counts the size
	 * again.
	 */
	public void addPic(GetLocalFileUtils.PictureInfo ifo)
	{
		picList.add(new F(""+ifo.get_id(), ifo.getData()));
		size +=ifo.getSize();
	}
	
	public void deletePic(GetLocalFileUtils.PictureInfo ifo)
	{
	    if (picList.remove(new F(""+ifo.get_id(), ifo.getData())))
	        size -=ifo.getSize();
	}
	
	public List<F> getSelectPic()
	{
		return picList;
	}
	
	
	public boolean audioIsSelected(GetLocalFileUtils.AudioInfo info)
	{
	    return audioList.contains(new F(""+info.get_id(), info.getData()));
	}
	
	public void addAudio(GetLocalFileUtils.AudioInfo info)
	{
		audioList.add(new F(""+info.get_id(), info.getData()));
		size +=info.getSize();
	}
	
	public void deleteAudio(GetLocalFileUtils.AudioInfo info)
	{
	    if (audioList.remove(new F(""+info.get_id(), info.getData())))
	        size -=info.getSize();
	}
	
	public List<F> getSelectAudio()
	{
		return audioList;
	}
	
	
	public boolean videoIsSelected(GetLocalFileUtils.VideoInfo info)
	{
	    return vedioList.contains(new F(""+info.get_id(), info.getData()));
	}
	
	public void addVideo(GetLocalFileUtils.VideoInfo info)
	{
		vedioList.add(new F(""+info.get_id(), info.getData()));
		size += info.getSize();
	}
	
	public void deleteVideo(GetLocalFileUtils.VideoInfo info)
	{
	    if (vedioList.remove(new F(""+info.get_id(), info.getData())))
	        size -= info.getSize();
	}
	
	public List<F> getSelectVideo()
	{
		return vedioList;
	}
	
	
	public boolean apkIsSelected(GetLocalFileUtils.ApkInfo info)
	{
	    // APKs are keyed by package name instead of a numeric id.
	    return appList.contains(new F(""+info.getPackagename(), info.getResource()));
	}
	
	public void addApk(GetLocalFileUtils.ApkInfo info)
	{
		appList.add(new F(""+info.getPackagename(), info.getResource()));
		size += info.getSize();
	}
	
	public void deleteApk(GetLocalFileUtils.ApkInfo info)
	{
	    if (appList.remove(new F(""+info.getPackagename(), info.getResource())))
	        size -= info.getSize();
	}
	
	public List<F> getSelectApk()
	{
		return appList;
	}
	
	
	public boolean fileIsSelected(SelectRecieveAdapter.file info)
    {
        // Plain files use their path as both id and path.
        return fileList.contains(new F(""+info.getPath(), info.getPath()));
    }
	
	public void addFile(SelectRecieveAdapter.file info)
	{
		fileList.add(new F(""+info.getPath(), info.getPath()));
		size += info.getSize();
	}
	
	public void deleteFile(SelectRecieveAdapter.file info)
	{
	    if (fileList.remove(new F(""+info.getPath(), info.getPath())))
	        size -= info.getSize();
	}
	
	public List<F> getSelectFile()
    {
        return fileList;
    }
	
	public String getSize()
	{
		return DemoUtils.getSize(size);
	}
	
	/**
	 * Total number of entries across all five lists.
	 */
	public int getCount()
	{
		int count = 0;
		count += picList.size();
		count += audioList.size();
		count += vedioList.size();
		count += appList.size();
		count += fileList.size();
		
		return count;
	}
	
	public void clean()
	{
		size = 0;
		picList.clear();
		audioList.clear();
		vedioList.clear();
		appList.clear();
		fileList.clear();
	}
	
}
