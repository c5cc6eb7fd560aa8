import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/**
 * Copies the classes of each AAR named in a list file (as written by dependency:build-classpath)
 * into a classes folder: Maven puts no AAR on a class path.
 * Usage: java tools/AarClasses.java LIST_FILE OUTPUT_DIR
 */
public class AarClasses {
	public static void main(String[] args) throws IOException {
		Path list = Paths.get(args[0]);
		Path out = Paths.get(args[1]);
		if (!Files.exists(list)) {
			return;
		}
		String text = new String(Files.readAllBytes(list), "UTF-8").trim();
		int count = 0;
		for (String aar : text.split(File.pathSeparator)) {
			if (aar.isEmpty()) {
				continue;
			}
			try (ZipFile zip = new ZipFile(aar)) {
				for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
					String name = entry.getName();
					if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
						count += copyJar(zip.getInputStream(entry), out);
					}
				}
			}
		}
		System.out.println("AarClasses: " + count + " classes into " + out);
	}

	static int copyJar(InputStream in, Path out) throws IOException {
		int count = 0;
		try (ZipInputStream jar = new ZipInputStream(in)) {
			for (ZipEntry entry; (entry = jar.getNextEntry()) != null;) {
				String name = entry.getName();
				if (entry.isDirectory() || !name.endsWith(".class") || name.startsWith("META-INF/")) {
					continue;
				}
				Path target = out.resolve(name);
				Files.createDirectories(target.getParent());
				Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
				count++;
			}
		}
		return count;
	}
}
