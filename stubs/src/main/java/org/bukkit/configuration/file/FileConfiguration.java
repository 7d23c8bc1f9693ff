// Stand-in for Bukkit's org.bukkit.configuration.file.FileConfiguration: dotted paths over nested
// maps, loaded from and saved to a YAML file with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> root = new LinkedHashMap<>();
	
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> map = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = map.get(keys[i]);
			if (!(next instanceof Map)) {
				next = new LinkedHashMap<String, Object>();
				map.put(keys[i], next);
			}
			map = (Map<String, Object>) next;
		}
		// A null value stays as a null entry here; Bukkit's set removes the key instead.
		map.put(keys[keys.length - 1], value);
	}
	
	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}
	
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : String.valueOf(value);
	}
	
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
	
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
	
	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}
	
	@SuppressWarnings("unchecked")
	public void load(File file) throws IOException {
		try (Reader in = Files.newBufferedReader(file.toPath())) {
			Object data = new Yaml().load(in);
			root = data instanceof Map ? (Map<String, Object>) withTextKeys(data) : new LinkedHashMap<>();
		}
	}
	
	// YAML reads a key such as 1 as a number; paths are text, so every key is made text again.
	private static Object withTextKeys(Object value) {
		if (!(value instanceof Map)) {
			return value;
		}
		Map<String, Object> map = new LinkedHashMap<>();
		((Map<?, ?>) value).forEach((k, v) -> map.put(String.valueOf(k), withTextKeys(v)));
		return map;
	}
	
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(root, out);
		}
	}
}
