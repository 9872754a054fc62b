// Stand-in for a game server, written for this plug-in: it loads the plug-in through plugin.yml and
// turns typed lines (see README) into the world changes, events, ticks and commands of a server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleUpdateEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

/**
 * Loads the plug-in whose main class plugin.yml names, gives it a data folder under
 * folder/plugins/NAME and enables it, then turns each typed line into a world change, event, tick
 * or command, printing results to the given stream. Players are found by name and entities by
 * numeric id, searching every world. A line that fails with a runtime exception prints the hint
 * and the exception instead of stopping the loop. A command reaches the plug-in only if its label
 * matches a command name in plugin.yml, ignoring case, or its lower-cased label is among that
 * command's aliases.
 */
public class StandInServer {
	private static final String HINT = "? lines: world, set, block, boat, mob, join, op, perm, hold, mode, ride, vel, click, sign, redstone, break, tick [N], list, /LABEL ARGS, as NAME /LABEL ARGS, stop";

	public final Server server;
	public final JavaPlugin plugin;
	private final PrintStream out;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			server.print("console", message);
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};

	/** Creates the world "world" and enables the plug-in with its data folder in folder/plugins/NAME. */
	public StandInServer(File folder, final PrintStream out) throws Exception {
		this.out = out;
		server = new Server(out);
		Bukkit.setServer(server);
		Logger log = server.getLogger();
		log.setUseParentHandlers(false);
		for (Handler handler : log.getHandlers()) log.removeHandler(handler);
		log.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			public void flush() {
			}

			public void close() {
			}
		});
		server.createWorld("world");
		PluginDescriptionFile description = new PluginDescriptionFile(StandInServer.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
		plugin.init(server, description, new File(folder, "plugins/" + description.getName()));
		server.getPluginManager().addPlugin(plugin);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		StandInServer standIn = new StandInServer(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) standIn.run(line);
		standIn.plugin.onDisable();
	}

	/** Carries out one typed line; one it cannot read prints a hint. */
	public void run(String line) {
		line = line.trim();
		String[] a = line.split("\\s+");
		if (line.isEmpty() || line.startsWith("#")) return;
		try {
			switch (a[0]) {
			case "world": server.createWorld(a[1]); break;
			case "set":
				Block placed = block(a, 1);
				placed.setType(Material.valueOf(a[5]));
				placed.setData(a.length > 6 ? Byte.parseByte(a[6]) : 0);
				break;
			case "block": out.println(block(a, 1).getType()); break;
			case "boat": out.println(world(a[1]).spawn(location(a, 1), Boat.class).getEntityId()); break;
			case "mob": out.println(world(a[1]).spawn(location(a, 1), LivingEntity.class).getEntityId()); break;
			case "join":
				Player joined = new Player(new Location(server.getWorlds().get(0), 0, 0, 0), a[1]);
				out.println(joined.getEntityId());
				call(new PlayerJoinEvent(joined));
				break;
			case "op": player(a[1]).setOp(true); break;
			case "perm": player(a[1]).addPermission(a[2]); break;
			case "hold": player(a[1]).getInventory().setItemInHand(new ItemStack(Material.valueOf(a[2]), Integer.parseInt(a[3]))); break;
			case "mode": player(a[1]).setGameMode(GameMode.valueOf(a[2])); break;
			case "ride": entity(a[2]).setPassenger(player(a[1])); break;
			case "vel": entity(a[1]).setVelocity(new Vector(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]))); break;
			case "click": call(new PlayerInteractEvent(player(a[1]), a.length > 2 ? block(a, 2) : null)); break;
			case "sign":
				Block block = block(a, 2);
				String[] lines = Arrays.copyOf(line.split("\\s+", 7)[6].split(";", -1), 4);
				block.setType(Material.SIGN_POST);
				for (int i = 0; i < 4; i++) {
					if (lines[i] == null) lines[i] = "";
					((Sign) block.getState()).setLine(i, lines[i]);
				}
				call(new SignChangeEvent(block, player(a[1]), lines));
				break;
			case "redstone": call(new BlockRedstoneEvent(block(a, 1), Integer.parseInt(a[5]))); break;
			case "break":
				Boat broken = (Boat) entity(a[2]);
				VehicleDestroyEvent destroy = new VehicleDestroyEvent(broken);
				call(destroy);
				if (!destroy.isCancelled()) broken.remove();
				break;
			case "tick":
				for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick();
				break;
			case "list": list(); break;
			case "as": command(player(a[1]), line.split("\\s+", 3)[2]); break;
			default:
				if (!line.startsWith("/")) throw new IllegalArgumentException(a[0]);
				command(console, line);
			}
		} catch (RuntimeException e) {
			out.println(HINT + " (" + e + ")");
		}
	}

	/** Each boat gets a VehicleUpdateEvent, then moves by its velocity. */
	private void tick() {
		for (World world : server.getWorlds()) {
			for (Boat boat : world.getEntitiesByClass(Boat.class)) {
				call(new VehicleUpdateEvent(boat));
				Location l = boat.getLocation();
				Vector v = boat.getVelocity();
				// A boat moves only by adding its velocity to its position once per tick, with
				// none of the gravity, drag or collision a real server applies, and its yaw and
				// pitch are kept; for example, a boat at x 10 with velocity x 0.5 is at x 11 after
				// "tick 2".
				boat.teleport(new Location(world, l.getX() + v.getX(), l.getY() + v.getY(), l.getZ() + v.getZ(), l.getYaw(), l.getPitch()));
			}
		}
	}

	private void list() {
		for (World world : server.getWorlds()) {
			for (Entity e : world.getEntities()) {
				Location l = e.getLocation();
				Vector v = e.getVelocity();
				out.println(String.format(Locale.ROOT, "%d %s %s %.2f %.2f %.2f vel %.3f %.3f %.3f", e.getEntityId(), e.getClass().getSimpleName(),
						world.getName(), l.getX(), l.getY(), l.getZ(), v.getX(), v.getY(), v.getZ())
						+ (e instanceof LivingEntity ? " health " + ((LivingEntity) e).getHealth() : "")
						+ (e.getPassenger() == null ? "" : " passenger " + e.getPassenger().getEntityId()));
			}
		}
	}

	/** Hands "/LABEL ARGS" to the plug-in whose plugin.yml names LABEL; a false answer sends the usage. */
	private void command(CommandSender sender, String text) {
		String[] words = text.substring(1).split("\\s+");
		String label = words[0];
		for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
			Object aliases = command.getValue().get("aliases");
			if (!command.getKey().equalsIgnoreCase(label)
					&& !(aliases instanceof List ? (List<?>) aliases : Collections.emptyList()).contains(label.toLowerCase(Locale.ROOT))) continue;
			try {
				if (!plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 1, words.length))) {
					sender.sendMessage(String.valueOf(command.getValue().get("usage")).replace("<command>", label));
				}
			} catch (RuntimeException e) {
				server.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + text + "'", e);
			}
			return;
		}
		sender.sendMessage("Unknown command: " + label);
	}

	private void call(Event event) {
		server.getPluginManager().callEvent(event);
	}

	private World world(String name) {
		World world = server.getWorld(name);
		if (world == null) throw new IllegalArgumentException("no world " + name);
		return world;
	}

	/** The location given by the words a[i] (world), a[i + 1], a[i + 2], a[i + 3]. */
	private Location location(String[] a, int i) {
		return new Location(world(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]), Double.parseDouble(a[i + 3]));
	}

	private Block block(String[] a, int i) {
		return world(a[i]).getBlockAt(location(a, i));
	}

	private Player player(String name) {
		for (World world : server.getWorlds()) {
			for (Player player : world.getEntitiesByClass(Player.class)) {
				if (player.getName().equals(name)) return player;
			}
		}
		throw new IllegalArgumentException("no player " + name);
	}

	private Entity entity(String id) {
		int wanted = Integer.parseInt(id);
		for (World world : server.getWorlds()) {
			for (Entity entity : world.getEntities()) {
				if (entity.getEntityId() == wanted) return entity;
			}
		}
		throw new IllegalArgumentException("no entity " + id);
	}
}
