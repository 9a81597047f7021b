/*
 * Holds one file to upload: the form parameter name, the local file path, and a flag telling
 * whether the file is compressed, all set and read through plain accessors.
 */
package com.renrorio.net.basic;

public class FileParam extends BaseBean {

    private boolean isCompressed;
    private String paramName;
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
    
    public String getParamName() {
        return this.paramName;
    }

    public boolean isCompressed() {
        return isCompressed;
    }
    
    public void setCompressed(boolean isCompressed) {
        this.isCompressed = isCompressed;
    }
    
    public void setFilePath(String filePath){
        this.filePath = filePath;
    }
    public void setParamName(String paramName){
        this.paramName = paramName;
    }
}
