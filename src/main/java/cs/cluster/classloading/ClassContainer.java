package cs.cluster.classloading;

import java.io.Serializable;

/**
 * This class contains bytes read from a file . The method getClassData returns the byte data
 */
public class ClassContainer implements Serializable{
	/**
	 * contain the byte data for a class file
	 */
	byte[] clsData ;
	/**
	 * The Class constructor
	 * @param data
	 */
	public ClassContainer(byte[] data){
		clsData = data;	
	}
	/**
	 * Returns the Bytes that define this class
	 * @return
	 */
	public byte[] getClassData(){
		return clsData ;
	}
}
