package cs.cluster.classloading;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * An ObjectInputStream that resolves the classes of the objects it reads through
 * the supplied ClassLoader, so classes missing from this node can be loaded remotely
 *
 */
public class ClassLoadingInputStream extends ObjectInputStream {
	/**
	 * The ClassLoader used to resolve the classes of the stream
	 */
	private ClassLoader loader;

	/**
	 * Creates a ClassLoadingInputStream reading from in
	 * @param loader The ClassLoader that resolves classes
	 * @param in The stream to read objects from
	 * @throws IOException
	 */
	public ClassLoadingInputStream(ClassLoader loader, InputStream in) throws IOException{
		super(in);
		this.loader = loader;
	}

	/* (non-Javadoc)
	 * @see java.io.ObjectInputStream#resolveClass(java.io.ObjectStreamClass)
	 */
	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		try {
			return Class.forName(desc.getName(), false, loader);
		} catch (ClassNotFoundException e) {
			//primitive types can't be loaded by name
			return super.resolveClass(desc);
		}
	}
}
