/*
 * Bound service that starts the native reader library on each bind. It passes the app's private
 * "data" and "tmp" directories and the system font directory, then returns a binder whose
 * getAutoXML forwards an input path and an output path to ReaderExLib.GetAutoXML.
 */
package com.drarorel.android.cajreader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class AutoXMLService extends Service {
    
    @Override
    public IBinder onBind(Intent intent) {
    	List<String> fontPathList = new ArrayList<String>();
		fontPathList.add("/system/fonts");
		
		String[] fontDirs = new String[fontPathList.size()];
		fontPathList.toArray(fontDirs);
		
		// Init runs before the stub is returned, so every getAutoXML call on that binder reaches a
		// library that has already been started.
		ReaderExLib.Init(getDir("data", 0).getAbsolutePath(), 
    	                 fontDirs,
    	                 getDir("tmp", 0).getAbsolutePath());
        return new XmlServiceStub();
    }
    private class XmlServiceStub extends IAutoXMLService.AutoXMLServiceStub {
        @Override
        public boolean getAutoXML(String input, String output) {
            return ReaderExLib.GetAutoXML(input, output);
        }
    }
}
