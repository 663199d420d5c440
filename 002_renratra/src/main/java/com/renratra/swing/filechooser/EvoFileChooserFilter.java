/*
 * File filter that accepts directories and any file whose extension is in a configured set.
 * Extensions are stored without a leading dot. They are compared as exact strings against
 * FileUtils.getExtension of the file name.
 */
package com.renratra.swing.filechooser;

import com.renratra.utils.files.FileUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

public class EvoFileChooserFilter extends FileFilter {
    
    private final Set<String> extensions = new HashSet<>();

    public EvoFileChooserFilter() {
    }
    
    public EvoFileChooserFilter(String... extensionsArray) {
        if (extensionsArray != null && extensionsArray.length > 0) {
            for (String ext : extensionsArray) {
                addExtension(ext);
            }
        }
    }
    
    
    public void addExtension(String extension) {
        // Null and blank values are skipped; ".png" and "png" both store "png", and the set drops
        // duplicates.
        if (extension != null && !"".equals(extension.trim())) {
            extensions.add(extension.startsWith(".") ? extension.substring(1) : extension);
        }
    }


    @Override
    public boolean accept(File f) {
        // Directories are always accepted so the user can still navigate into them.
        return f != null && (f.isDirectory() || (f.isFile() && isExtension(f.getName())));
    }

    @Override
    public String getDescription() {
        String result = "";
        for (String ext : extensions) {
            result += ext + ", ";
        }
        
        // Strips the trailing ", ". An empty set gives "", and the order follows HashSet
        // iteration.
        result = result.length() > 2 ? result.substring(0, result.length() - 2) : result;
        return result;
    }
    
    private boolean isExtension(String filename) {
        String ext = FileUtils.getExtension(filename);
        return extensions.contains(ext);
    }
}
