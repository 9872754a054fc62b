// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** Values under dotted paths: "a.b.c" is key c in map b in map a. */
public abstract class FileConfiguration {
	protected Map<String, Object> root = new LinkedHashMap<String, Object>();
	private String header;

	public Object get(String path, Object def) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) return def;
			value = ((Map<?, ?>) value).get(key);
		}
		return value == null ? def : value;
	}

	public boolean contains(String path) {
		return get(path, null) != null;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> map = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = map.get(keys[i]);
			if (!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				map.put(keys[i], child);
			}
			map = (Map<String, Object>) child;
		}
		map.put(keys[keys.length - 1], value);
	}

	public Options options() {
		return new Options();
	}

	public class Options {
		public Options header(String text) {
			header = text;
			return this;
		}
	}

	/** Writes the header as comment lines, then the values; creates the parent folders. */
	public void save(File file) throws IOException {
		StringBuilder text = new StringBuilder();
		if (header != null) {
			for (String line : header.split("\n")) text.append("# ").append(line).append('\n');
		}
		text.append(saveToString());
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	protected abstract String saveToString();
}
