package oracle.dbtools.raptor.controls;

import java.net.URL;

import oracle.ide.net.URLChooser;
import oracle.ide.net.URLChooserAdapter;
import oracle.ide.net.URLChooserEvent;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;

/** Intended to provide common method for URLChooser control implementations. */
public class URLChooserHelper {
    /**
     * Takes the text after the first "*" in the filter's string form, up to the next "," or else
     * the next ")" or else the end; for example "Text Files (*.txt)" gives ".txt". Returns "" when
     * there is no "*".
     */
    private static String getDefaultExtension(URLFilter filter) {
        String extension = "";
        String filterString = filter.toString();
        int idx1 = filterString.indexOf("*");
        int idx2 = filterString.indexOf(",", idx1);
        if (idx2 == -1) {
            idx2 = filterString.indexOf(")", idx1);
        }
        if (idx1 != -1) {
            extension =
                    filterString.substring(idx1 + 1,
                                           (idx2 != -1) ? idx2 : filterString.length());
            // a wildcard filter has no default extension
            extension = extension.equals(".*") ? "" : extension;
        }
        return extension;
    }


    private static void adjustFileNameURL(URLChooser chooser, URLFilter filter,
                                          boolean trimFilterExt) {
        String nameUrl = chooser.getFileNameURL();
        int idx = nameUrl.lastIndexOf(".");
        String ext = getDefaultExtension(filter);
        // With trimFilterExt, the last extension is cut off and the name is left as it is if the
        // remainder already ends with the filter's extension; otherwise the filter's extension is
        // appended.
        if (idx != -1 && trimFilterExt && !ext.equals("")) {
            nameUrl = nameUrl.substring(0, idx);
            if (nameUrl.endsWith(ext)) {
                chooser.setFileNameURL(nameUrl);
                return;
            }
        }
        // Without trimming this always appends, so "a.sql" under a ".txt" filter becomes
        // "a.sql.txt".
        chooser.setFileNameURL(nameUrl + ext);
    }

    /** Adjust selected URL as copy filename url filter */
    public static URL getAdjustedURL(URLChooser chooser) {
        
        URL[] selectedUrls = chooser.getSelectedURLs();
        if (selectedUrls.length == 0){
            return null;
        }
        // The first selected URL is returned unchanged when the current filter already accepts it.
        if (chooser.getSelectedFilter().accept(selectedUrls[0])){
            return selectedUrls[0];
        }
        
        URLFilter selectedFilter = chooser.getSelectedFilter();
        adjustFileNameURL(chooser, selectedFilter, false);
        URL url = chooser.getSelectedURL();
        if (url != null) {
            // A file URL is replaced by its parent directory so that the adjusted file name can be
            // resolved against it.
            if (!URLFileSystem.isDirectoryPath(url)) {
                url = URLFileSystem.getParent(url);
            }
            // make sure the filename in url is the current file name in the chooser
            url = URLFactory.newURL(url, chooser.getFileNameURL());
        }
        return url;
    }

    public static URLChooserAdapter getURLChooserAdapter(final URLChooser chooser) {
        return new URLChooserAdapter() {
            public void urlFilterChanged(URLChooserEvent event) {
                // Renames the pending file name whenever the user switches filters.
                adjustFileNameURL(chooser, event.getCurrentFilter(), true);
            }

            public void listSelectionChanged(URLChooserEvent event) {
            }
        };
    }
}
