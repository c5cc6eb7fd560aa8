/*
 * Pins Android resource ids to the values in a hand-kept R.java, then checks them. Both modes
 * first read R.java into sorted type-to-name-to-id maps and scan the res tree for the names it
 * really defines. gen turns the overlap into public.xml and turns every R.id into ids.xml; verify
 * compares R.java with the R.txt that aapt writes. The static STYLE_NAMES map is filled during the
 * res scan and read by gen, so defined must run before gen.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Keeps the hand-written R.java the source of truth for resource ids.
 * gen:    R.java + res/ -> GEN/pinned-res/values/public.xml (every R entry that res/ defines) and
 *         ids.xml (every R.id), so that aapt gives each resource R.java's id.
 * verify: every pinned id equals the one in aapt's GEN/aapt-r/R.txt.
 * Usage: java tools/RPublicXml.java gen|verify R.java RES_DIR GEN_DIR
 */
public class RPublicXml {
	/**
	 * Any first argument other than gen runs verify; both modes need the parsed R.java and the res
	 * scan, so these run first.
	 */
	public static void main(String[] args) throws Exception {
		Map<String, Map<String, Integer>> r = parseR(Paths.get(args[1]));
		Map<String, Set<String>> defined = defined(Paths.get(args[2]));
		Path gen = Paths.get(args[3]);
		if (args[0].equals("gen")) {
			gen(r, defined, gen);
		} else {
			verify(r, defined, gen);
		}
	}

	/** type -> (name -> id), style names as aapt spells them in R (dots become underscores). */
	static Map<String, Map<String, Integer>> parseR(Path file) throws IOException {
		// Comments are removed first so that a commented-out field is not taken as an entry.
		String text = new String(Files.readAllBytes(file), "UTF-8")
				.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
		Map<String, Map<String, Integer>> r = new TreeMap<>();
		// A class body is matched up to its first closing brace, so each inner class is read as a
		// flat list of int fields; styleable is left out here and in verify alike.
		Matcher c = Pattern.compile("static final class (\\w+)\\s*\\{([^}]*)\\}").matcher(text);
		while (c.find()) {
			if (c.group(1).equals("styleable")) {
				continue;
			}
			Map<String, Integer> entries = new TreeMap<>();
			Matcher f = Pattern.compile("int\\s+(\\w+)\\s*=\\s*0x([0-9a-fA-F]+)\\s*;").matcher(c.group(2));
			Integer typeByte = null;
			while (f.find()) {
				// Parsed as a long because Integer.parseInt rejects hex digits above 7fffffff; for
				// 0x7f040012 the package byte is 0x7f, the type byte 0x04 and the entry 0x0012.
				int id = (int) Long.parseLong(f.group(2), 16);
				if ((id >>> 24) != 0x7f) {
					throw new IllegalStateException(c.group(1) + "." + f.group(1) + ": package byte is not 0x7f");
				}
				// Every entry must share the type byte of its class's first entry, and no two
				// entries of a class may share an id; either fault stops the run with the entry's
				// name.
				if (typeByte == null) {
					typeByte = (id >> 16) & 0xff;
				} else if (typeByte != ((id >> 16) & 0xff)) {
					throw new IllegalStateException(c.group(1) + "." + f.group(1) + ": type byte differs from the class's first entry");
				}
				if (entries.containsValue(id)) {
					throw new IllegalStateException(c.group(1) + "." + f.group(1) + ": duplicate id");
				}
				entries.put(f.group(1), id);
			}
			r.put(c.group(1), entries);
		}
		return r;
	}

	/** type -> names (as in R) that res/ defines; style names keep their spelling in res/ in STYLE_NAMES. */
	static final Map<String, String> STYLE_NAMES = new HashMap<>();

	static Map<String, Set<String>> defined(Path res) throws Exception {
		Map<String, Set<String>> defined = new HashMap<>();
		if (!Files.isDirectory(res)) {
			return defined;
		}
		try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
			for (Path dir : dirs) {
				// The type is the folder name before its first qualifier, so drawable-hdpi counts
				// as drawable and values-zh as values.
				String type = dir.getFileName().toString().split("-")[0];
				try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
					for (Path file : files) {
						String name = file.getFileName().toString();
						if (type.equals("values")) {
							values(file, defined);
						} else {
							// Outside values folders the resource name is the file name up to its
							// first dot, so icon.9.png gives icon.
							add(defined, type, name.substring(0, name.indexOf('.') < 0 ? name.length() : name.indexOf('.')));
						}
						// Every XML file, values files included, also adds the ids it declares
						// with @+id/.
						if (name.endsWith(".xml")) {
							Matcher m = Pattern.compile("@\\+id/(\\w+)").matcher(new String(Files.readAllBytes(file), "UTF-8"));
							while (m.find()) {
								add(defined, "id", m.group(1));
							}
						}
					}
				}
			}
		}
		return defined;
	}

	static void values(Path file, Map<String, Set<String>> defined) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
		// Only direct children of the root are read; nested elements count only inside
		// declare-styleable.
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			Element e = (Element) n;
			String tag = e.getTagName(), name = e.getAttribute("name");
			if (tag.equals("declare-styleable")) {
				NodeList attrs = e.getElementsByTagName("attr");
				for (int i = 0; i < attrs.getLength(); i++) {
					String attr = ((Element) attrs.item(i)).getAttribute("name");
					// Attributes with the android: prefix are not counted as the app's own attr
					// resources.
					if (!attr.startsWith("android:")) {
						add(defined, "attr", attr);
					}
				}
				continue;
			}
			// An item takes its type from its type attribute, string-array and integer-array both
			// become array, and any other tag is its own type, such as string or color.
			String type = tag.equals("item") ? e.getAttribute("type") : tag.endsWith("-array") ? "array" : tag;
			// Names are stored with dots as underscores to match R, while STYLE_NAMES keeps the
			// dotted spelling for public.xml, so Theme_App maps back to Theme.App.
			if (type.equals("style")) {
				STYLE_NAMES.put(name.replace('.', '_'), name);
			}
			add(defined, type, name.replace('.', '_'));
		}
	}

	static void add(Map<String, Set<String>> defined, String type, String name) {
		defined.computeIfAbsent(type, k -> new HashSet<>()).add(name);
	}

	/**
	 * The aapt-r and no-assets folders are only created here, left empty.
	 */
	static void gen(Map<String, Map<String, Integer>> r, Map<String, Set<String>> defined, Path gen) throws IOException {
		Path values = gen.resolve("pinned-res/values");
		Files.createDirectories(values);
		Files.createDirectories(gen.resolve("aapt-r"));
		Files.createDirectories(gen.resolve("no-assets"));
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		int pinned = 0;
		for (Map.Entry<String, Map<String, Integer>> type : r.entrySet()) {
			for (Map.Entry<String, Integer> e : type.getValue().entrySet()) {
				// Every R.id goes into ids.xml and is pinned even when no layout declares it; any
				// other entry is pinned only when res defines it.
				boolean id = type.getKey().equals("id");
				if (id) {
					ids.append("  <item type=\"id\" name=\"").append(e.getKey()).append("\"/>\n");
				} else if (!defined.getOrDefault(type.getKey(), Collections.emptySet()).contains(e.getKey())) {
					continue;
				}
				String name = type.getKey().equals("style") ? STYLE_NAMES.get(e.getKey()) : e.getKey();
				// The id is padded to eight hex digits, as in id="0x7f040012"; pinned counts ids
				// as well.
				pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type.getKey(), name, e.getValue()));
				pinned++;
			}
		}
		Files.write(values.resolve("public.xml"), (pub + "</resources>\n").getBytes("UTF-8"));
		Files.write(values.resolve("ids.xml"), (ids + "</resources>\n").getBytes("UTF-8"));
		System.out.println("RPublicXml: pinned " + pinned + " ids");
	}

	static void verify(Map<String, Map<String, Integer>> r, Map<String, Set<String>> defined, Path gen) throws IOException {
		Map<String, Integer> aapt = new HashMap<>();
		// R.txt lines read as int TYPE NAME 0xID; int[] lines fail the first test and int
		// styleable lines are skipped.
		for (String line : Files.readAllLines(gen.resolve("aapt-r/R.txt"))) {
			String[] p = line.split(" ");
			if (p[0].equals("int") && !p[1].equals("styleable")) {
				aapt.put(p[1] + "/" + p[2], (int) Long.parseLong(p[3].substring(2), 16));
			}
		}
		List<String> wrong = new ArrayList<>();
		int checked = 0, missing = 0;
		for (Map.Entry<String, Map<String, Integer>> type : r.entrySet()) {
			for (Map.Entry<String, Integer> e : type.getValue().entrySet()) {
				// Each match is removed, so the keys still left in aapt afterwards are exactly the
				// resources that R.java does not name. An R.java entry that aapt lacks is only
				// counted as missing; only a different id fails the run.
				Integer got = aapt.remove(type.getKey() + "/" + e.getKey());
				if (got == null) {
					missing++;
				} else if (!got.equals(e.getValue())) {
					wrong.add(type.getKey() + "/" + e.getKey() + ": R.java " + Integer.toHexString(e.getValue()) + ", aapt " + Integer.toHexString(got));
				} else {
					checked++;
				}
			}
		}
		System.out.println("RPublicXml: verified " + checked + " ids; " + missing + " R.java entries have no resource yet; "
				+ "resources R.java does not name: " + new TreeSet<>(aapt.keySet()));
		if (!wrong.isEmpty()) {
			throw new IllegalStateException("ids differ from R.java: " + wrong);
		}
	}
}
