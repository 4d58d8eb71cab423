/*
 * Starts the app's shared state: a crash handler, a Universal Image Loader that caches on disk
 * only by default, ImageLoadUtil's choice of image path by screen width, and five Solutions built
 * from compact step strings. The instance is published in myApplication, so other code reaches
 * solutions, the scan result and dbManager through it. onCreate never creates dbManager, so initDB
 * must run before the database is used.
 */
package com.torbedex.comom;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.torbedex.database.DBManager;
import com.torbedex.main.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

public class BrandApplication extends Application{
	
	public static DBManager dbManager;
	/**
	 * Five slots; each stays null until initApp puts the solution with id i+1 at index i.
	 */
	public Solutions[] solutions = new Solutions[5];
	public String scanResult;
	public static boolean judgeTaskRoot = true;
    private static ArrayList<Integer> solutionsList = new ArrayList<Integer>();
    public static BrandApplication myApplication;
    private static String videoPath = "http://video.example/app_movie/brand_app.mp4";
    public Context mContext;
	
    
	
	@Override
	public void onCreate() {
    super.onCreate();
    myApplication = (BrandApplication) getApplicationContext();
	// 获取Exception处理器的实现
	CrashHandler crashHandler = CrashHandler.getInstance();
	// 注册应用程序处理器
	crashHandler.init(getApplicationContext());
	        
	File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
		
	// Defaults for every display call: placeholders while loading and for empty or failed URIs, a
	// 1000 ms wait before each load, disk caching but no memory caching, and RGB_565 bitmaps at
	// two bytes per pixel.
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.defaulsloading)
	.showImageForEmptyUri(R.drawable.imgnotfound)
	.showImageOnFail(R.drawable.imgnotfound)        
	.resetViewBeforeLoading(false)
	.delayBeforeLoading(1000) 
	.cacheInMemory(false)
	.cacheOnDisc(true)            
	.considerExifParams(false)                      
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)  
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new SimpleBitmapDisplayer()) 
	.handler(new Handler())        
	.build();
		
		
	// Three threads serve loads in FIFO order. Images are bounded to 480x800 both in memory and on
	// disk. The weak memory cache lets a bitmap be dropped once nothing else refers to it.
	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
	getApplicationContext())
	.memoryCacheExtraOptions(480, 800)
	// max width, max height
	// 即保存的每个缓存文件的最大长宽
	.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 50, null)
	// Can slow ImageLoader, use it carefully (Better don't use it)/设置缓存的详细信息，最好不要设置这个
	.threadPoolSize(3)
	// 线程池内加载的数量
	.threadPriority(4)
	.tasksProcessingOrder(QueueProcessingType.FIFO)
	.denyCacheImageMultipleSizesInMemory()
	.memoryCache(new WeakMemoryCache())
	.memoryCacheSizePercentage(13) // app memory
	.discCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
	.imageDecoder(new BaseImageDecoder(true)) 
	.defaultDisplayImageOptions(options)
	.writeDebugLogs() // Remove for release app
	.build();
	// 进行配置
	ImageLoader.getInstance().init(config);
		
	final float screenWidth = getResources().getDisplayMetrics().widthPixels;
	// Below 500 pixels wide (for example 480), ImageLoadUtil decodes images directly instead of
	// using ImageLoader; at 720 the loader stays in use.
	if (screenWidth < 500) {
		ImageLoadUtil.useImageLoader = false;
	} else {
		ImageLoadUtil.useImageLoader = true;
	}
	initApp();	
	}
	
	
	/**
	 * Any earlier manager is closed before the new one replaces it, so a second call with another
	 * context leaves only one manager open.
	 */
	public void initDB(Context context){
    	
    	this.mContext = context;
    	if (dbManager != null) {
    		dbManager.closeDB();
		}
    	dbManager = new DBManager(mContext);
    }
	
	/**
	 * solutionsID, solutionsName and the step table share index i; each step row holds twelve
	 * "required|options" strings, with step1 first.
	 */
	public void initApp(){
		Integer[] solutionsID = {1,2,3,4,5};
		String[] solutionsName = {"舒缓润泽","水油平衡","光感美白","淡纹隐纹","焕活修护"};
		// Every row needs all twelve entries, because the combining methods of Solutions look up
		// step1 to step12 in both maps.
		String[][] solutionsstepOptions = {{"|39,40","|27","3|","|28","|4,5","18|35,41","|34","|","|33","|29",
			"|38,44","50|"},{"|39,40","|30","3|","|31","|4,5","18|36,42","|34","|",
				"|33","|32","|37,43","50|"},
				{"|39,40","|16","3|","|17","|4,5","18|19","|24","|20","|21","|23,22",
					"|25,26","50|"},{"|39,40","|6","3|",
					"|7","|4,5","18|8,15,14","|9","|","|11,13","|10,12",
					"|","50|"},{"|39,40","|","3|","|","|4,5","18|","|2","|",
						"|1","|","|","50|"}};
		
		for(int i=0; i<5; i++){
			Solutions tempsSolutions = new Solutions();
			tempsSolutions.setId(solutionsID[i]);
			tempsSolutions.setName(solutionsName[i]);
			tempsSolutions.setStepMap(getStepMap(solutionsstepOptions[i]));
			solutions[i] = tempsSolutions;
			
		}
	}
	/**
	 * 根据字符串数组获得TreeMap
	 * @param stepStrArr
	 * @return
	 */
	public TreeMap<String,SolutionsStep> getStepMap(String[] stepStrArr){
		// TreeMap sorts its keys as text, so iteration goes step1, step10, step11, step12, step2
		// and so on; code that needs step order looks keys up by number instead.
		TreeMap<String, SolutionsStep> treeMap = new TreeMap<String,SolutionsStep>();
		
		for(int i=0; i<stepStrArr.length; i++){
			// split drops trailing empty parts. So "|" gives no parts (an empty step), "3|" gives
			// one (required "3"), and "|27" gives two (required "" and options "27"). An entry
			// that splits into more than two parts matches no case and gets no key.
			String strSplitArr[] = stepStrArr[i].split("\\|");
			SolutionsStep tempSolutionsStep = new SolutionsStep();
			String keyStr = "step"+(i+1);
			switch (strSplitArr.length) {
				case 0:
					treeMap.put(keyStr, tempSolutionsStep);
					break;
					
				case 1:
					tempSolutionsStep.setRequired(strSplitArr[0]);
					treeMap.put(keyStr, tempSolutionsStep);
					break;
					
				case 2:
					tempSolutionsStep.setRequired(strSplitArr[0]);
					tempSolutionsStep.setOptions(strSplitArr[1]);
					treeMap.put(keyStr, tempSolutionsStep);
					break;
			}
		}
		return treeMap;
		
	}
	public void closeDB(){
		if (dbManager != null) {
			dbManager.closeDB();
		}
	}
	

	/**
	 * solutionsList的getter方法
	 * @return solutionsList
	 */
	public static ArrayList<Integer> getSolutionsList() {
		// Returns the shared static list itself, so changes made through it reach every caller.
		return solutionsList;
	}

	/**
	 * solutionsList的setter方法
	 * @param solutionsList
	 */
	public static void setSolutionsList(ArrayList<Integer> solutionsList) {
		// Copies into the existing list, so references returned earlier by getSolutionsList see
		// the new contents and the caller's list stays separate. The copy is taken before the
		// clear, so passing back the list getSolutionsList returned keeps its ids.
		ArrayList<Integer> ids = new ArrayList<Integer>(solutionsList);
		BrandApplication.solutionsList.clear();
		BrandApplication.solutionsList.addAll(ids);
	}
	
	public static String getVideoPath() {
		return videoPath;
	}

	public String getScanResult() {
		return scanResult;
	}

	public void setScanResult(String scanResult) {
		this.scanResult = scanResult;
	}
	
}
