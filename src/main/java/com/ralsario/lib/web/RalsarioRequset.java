/*
 * Holds the settings of one HTTP request and hands its outcome to whichever callbacks are
 * attached. The Builder gathers the URL, parameters, headers, tag, timeout, flags, parser, file
 * path and bean template, and the constructor copies them across. The Builder carries no
 * callbacks, so the success, failure and download callbacks must be attached through setters
 * before any result is delivered. deliverResponse reads the string it is given as a download
 * status keyword when a download callback is set, and as the response body otherwise. With a bean
 * template set, the body is parsed by Gson into that template's class.
 */
package com.ralsario.lib.web;

import com.google.gson.GsonBuilder;

import java.util.Map;

import org.json.JSONException;

public class RalsarioRequset {
	protected boolean synchronousRequest = false;//是否为同步的请求，默认为假
	protected long connectTimeout= 10 * 1000;//连接超时 ,单位毫秒
	protected boolean cache=false;//是否有缓存/操作缓存
	protected String url;//请求地址
	protected Map<Object, Object> params;//请求参数
	protected Map<String, String> heads;//请求头部
	protected String tag;//请求标志
	protected JsonParser jsonParser;
	protected DownloadCallBack downloadCallBack;//下载的回调
	protected SuccessCallBack successCallBack;//请求的回调
	protected FailureCallBack failureCallBack;//失败的回调
	protected String filePath;//文件路径    
    /**
     * Filled in from outside through setTotalSize; passed to onDownloadStart and onUpdateProgress,
     * so it must be set before "downloadStart" or "downloadProgress" is delivered.
     */
    private long totalSize;//总大小    
    private long currentSize;//当前下载长度  
	/**
	 * Its runtime class is the Gson target in parse. When it is null, the success callback gets
	 * the raw response string.
	 */
	protected Object bean; 
	
	public RalsarioRequset(){}
	/**
	 * Copies every builder field except the callbacks, which stay null until their setters are
	 * called.
	 */
	public RalsarioRequset(Builder builder){
		this.url=builder.url;
		this.params=builder.params;
		this.heads=builder.heads;
		this.tag=builder.tag;
		this.connectTimeout=builder.connectTimeout;
		this.synchronousRequest=builder.synchronousRequest;
		this.cache=builder.cache;
		this.jsonParser=builder.jsonParser;
		this.filePath=builder.filePath;
		this.bean= builder.bean;
	} 
	/**
	 * Passing null makes the failure callback receive the generic "Request failed" text.
	 */
	public void deliverError(){
		deliverError(null);
	}
	public void deliverError(Exception e) {
		if(failureCallBack!=null){
			if(e!=null){
				// Throwable.getMessage can return null, so the callback may get null here rather
				// than the generic text.
				failureCallBack.onFailure(e.getMessage());
			}else{
				failureCallBack.onFailure("Request failed");
			} 
		}
	}  
	/**
	 * With a download callback set, the success callback is never reached, and a string other than
	 * the four keywords is dropped without any call.
	 */
	public void deliverResponse(String response) {
		try {
			if(downloadCallBack!=null){
				if("downloadCompleted".equals(response)){
					downloadCallBack.onDownloadCompleted();
				}else if("downloadStart".equals(response)){
					downloadCallBack.onDownloadStart(totalSize);
				}else if("downloadFail".equals(response)){
					downloadCallBack.onDownloadFailure(); 
				}else if("downloadProgress".equals(response)){
					downloadCallBack.onUpdateProgress(currentSize, totalSize); 
				}
			}else{
				if(successCallBack!=null){
					if(response!=null){ 
						try {
							// A non-null bean acts as a type template: its class is the parse
							// target. The field keeps the template, so later calls parse into that
							// class again.
							if (this.bean != null) {
								successCallBack.onSuccess(parse(response)); 
							} else {
								successCallBack.onSuccess(response); 
							} 
						} catch (Exception exception) {
							// Reached when parse throws or when onSuccess itself throws, so the
							// success callback can be called a second time, first with the raw
							// string and then, if that also throws, with null.
							try {
								successCallBack.onSuccess(response); 
							} catch (Exception ex) { 
								successCallBack.onSuccess(null); 
							}  
						}   
					}else if(failureCallBack != null){
						failureCallBack.onFailure("Request failed");
					}
				}else if(failureCallBack!=null){
					failureCallBack.onFailure("Request failed");
				}
			}
		} catch (Exception e) {
			if(failureCallBack!=null){
				failureCallBack.onFailure("Request failed");
			}
		}
	} 
	public long getCurrentSize() {
		return currentSize;
	}
	public FailureCallBack getFailureCallBack() {
		return failureCallBack;
	}
	public String getFile() {
		return filePath;
	}
	public Map<String, String> getHeads() {
		return heads;
	}
	public JsonParser getJsonParser() {
		return jsonParser;
	} 
	/**
	 * With params set, UrlUtils.addParams builds the query URL; with null params the bare URL
	 * comes back unchanged.
	 */
	public String getParamUrl() {
		if(params!=null){
			return UrlUtils.addParams(url, params);
		} 
		return url;
	}
	public Map<Object, Object> getParams() {
		return params;
	}
	public SuccessCallBack getSuccessCallBack() {
		return successCallBack;
	}
	public String getTag() {
		return tag;
	}
	public long getTotalSize() {
		return totalSize;
	}
	public boolean isCache() {
		return cache;
	}
	public boolean isSynchronousRequest() {
		return synchronousRequest;
	}  
	/**
	 * Builds a new Gson instance on every call. Only called when bean is non-null. Malformed JSON
	 * raises Gson's unchecked exception, which deliverResponse catches.
	 */
	protected Object parse(String data) throws JSONException{  
		return new GsonBuilder().setPrettyPrinting().serializeNulls().create().fromJson(data, bean.getClass()); 
	}
	public void setCache(boolean cache) {
		this.cache = cache;
	}
	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}
	public void setFailureCallBack(FailureCallBack failureCallBack) {
		this.failureCallBack = failureCallBack;
	}
	public void setFile(String filePath) {
		this.filePath = filePath;
	}
	public void setHeads(Map<String, String> heads) {
		this.heads = heads;
	} 
	public void setJsonParser(JsonParser jsonParser) {
		this.jsonParser = jsonParser;
	}
	public void setParams(Map<Object, Object> params) {
		this.params = params;
	}
	public void setSuccessCallBack(SuccessCallBack successCallBack) {
		this.successCallBack = successCallBack;
	}
	public void setSynchronousRequest(boolean synchronousRequest) {
		this.synchronousRequest = synchronousRequest;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Its defaults match the outer class: asynchronous, no cache and a 10,000 ms timeout.
	 */
	public static class Builder {
		private boolean synchronousRequest = false;
		private long connectTimeout= 10 * 1000;
		private boolean cache=false;
		private String url;
		private Map<Object, Object> params;
		private Map<String, String> heads;
		private String tag;
		private JsonParser jsonParser; 
		private String filePath;
		private Object bean; 
		public Builder bean(Object bean) {
			this.bean = bean;
			return this;
		}
		public RalsarioRequset build() {
			// Fails when url(...) was never called, since url is the only required field.
			if (url == null) throw new IllegalStateException("url == null");
			return new RalsarioRequset(this);
		}
		public Builder cache(boolean cache) {
			this.cache = cache;
			return this;
		}
		public Builder connectTimeout(long connectTimeout) {
			this.connectTimeout = connectTimeout;
			return this;
		}
		public Builder filePath(String filePath) {
			this.filePath = filePath;
			return this;
		}  
		public Builder heads(Map<String, String> heads) {
			this.heads = heads;
			return this;
		}
		public Builder jsonParser(JsonParser jsonParser) {
			this.jsonParser = jsonParser; 
			return this;
		}   
		public Builder params(Map<Object, Object> params) {
			this.params = params;
			return this;
		} 
		public Builder synchronousRequest(boolean synchronousRequest) {
			this.synchronousRequest = synchronousRequest;
			return this;
		}  
		public Builder tag(String tag) {
			this.tag = tag;
			return this;
		}
		public Builder url(String url) {
			// Rejects null at once, so build's check only catches a URL that was never set.
			if (url == null)
				throw new NullPointerException("url == null");
			this.url = url;
			return this;
		}
		 
	}
}
