/*
 * Drives the plug-in end to end: start() writes any config overrides into the temporary folder and
 * builds a new StandInServer on it, and run() types lines into that server and returns only what
 * they printed. The helpers create boats, players and mobs through typed lines, read the printed
 * entity id back and find the entity in the world named "world". Each test then checks velocities,
 * block types, chat lines or the saved config. start() must come before any run() call. A test may
 * call start() again to restart on the same folder, which reads the config file the previous run
 * left there.
 */
package me.belvatro.boatmania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import me.belvatro.boatmania.config.Conf;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each test starts the plug-in in the stand-in server and drives it with the server's typed lines.
 */
class BoatManiaTest {
	/**
	 * JUnit gives each test a new folder, so config.yml starts absent and no test sees another
	 * test's edits.
	 */
	@TempDir
	File dir;
	/**
	 * The PrintStream on this buffer is created with auto-flush, so every printed line is in the
	 * buffer before run() reads it.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;
	private World world;

	/** Writes the given node and value pairs into config.yml, then starts the server and the plug-in. */
	private void start(Object... config) throws Exception {
		// The stub loads a missing file as an empty configuration, so on the first start only the
		// given pairs are written. With no pairs nothing is saved and the plug-in is left to
		// create the file itself. Pairs alternate a String node and its value, so an odd count
		// throws ArrayIndexOutOfBoundsException.
		File file = configFile();
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
		for (int i = 0; i < config.length; i += 2) yaml.set((String) config[i], config[i + 1]);
		if (config.length > 0) yaml.save(file);
		// The world is fetched again because every new server has its own worlds, and players from
		// an earlier start must join again.
		server = new StandInServer(dir, new PrintStream(out, true));
		world = server.server.getWorld("world");
	}

	private File configFile() {
		return new File(dir, "plugins/BoatMania/config.yml");
	}

	/** Runs the lines and returns what they printed. */
	private String run(String... lines) {
		// Clears earlier output, so the result holds only these lines.
		out.reset();
		for (String line : lines) server.run(line);
		return out.toString();
	}

	private Entity entity(String id) {
		for (Entity e : world.getEntities()) {
			// Ids come from printed text ending in a newline, hence the trim. A missing id gives
			// null, and text that is not a number throws NumberFormatException.
			if (e.getEntityId() == Integer.parseInt(id.trim())) return e;
		}
		return null;
	}

	private Boat boat(String at, String velocity) {
		// The "boat" line prints the new boat's id.
		String id = run("boat world " + at).trim();
		run("vel " + id + " " + velocity);
		return (Boat) entity(id);
	}

	/** A boat at x 65 above water at 64 and the material at 63. */
	private Boat boatOver(int x, String material, String velocity) {
		run("set world " + x + " 64 0 WATER", "set world " + x + " 63 0 " + material);
		return boat(x + " 65 0", velocity);
	}

	private Player player(String name) {
		return (Player) entity(run("join " + name));
	}

	/**
	 * Uses a 1e-9 tolerance because results such as 0.1 * 2 are double arithmetic and need not
	 * match exactly.
	 */
	private static void assertVelocity(Entity e, double x, double y, double z) {
		Vector v = e.getVelocity();
		assertEquals(x, v.getX(), 1e-9, "x");
		assertEquals(y, v.getY(), 1e-9, "y");
		assertEquals(z, v.getZ(), 1e-9, "z");
	}

	private Material type(int x, int y, int z) {
		return world.getBlockAt(x, y, z).getType();
	}

	@Test
	void enableCreatesTheConfigAndReadsEdits() throws Exception {
		start();
		// save() writes the header as "# " lines above the values, so the file must open with the
		// header's first line.
		assertTrue(new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8).startsWith("# NOTE: DONT CHANGE"));
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(configFile());
		// Every Conf entry must be stored at its node with its default value.
		for (Conf conf : Conf.values()) assertEquals(conf.getDefault(), yaml.get(conf.getNode(), null), conf.getNode());
		assertFalse(Conf.ACTIVATEONRIGHTKLICK.getBoolean());
		start("block.activateonrightklick", true, "boat.jump.lapisblock.speed", 2);
		assertTrue(Conf.ACTIVATEONRIGHTKLICK.getBoolean());
		assertEquals(2, Conf.LAPISBLOCK_S.getDouble());
	}

	@Test
	void joinReportsAndRestoresMissingKeys() throws Exception {
		start();
		String text = new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8);
		// The removal depends on the saved layout, with the key at depth two indented by four
		// spaces. If that layout changes, the replace does nothing and the next assertion fails.
		Files.write(configFile().toPath(), text.replace("    unbreakable: true\n", "").getBytes(StandardCharsets.UTF_8));
		assertTrue(run("join steve").contains("[steve] [BoatMania] Error: boat.break.unbreakable Configuration not found.\n"
				+ "[steve] [BoatMania] Error: boat.break.unbreakable Created!\n[steve] [BoatMania] Please contact an administrator!\n"));
		assertTrue(YamlConfiguration.loadConfiguration(configFile()).contains("boat.break.unbreakable"));
		// A second join prints nothing to alex, because the first join wrote the key back.
		assertFalse(run("join alex").contains("[alex]"));
	}

	@Test
	void destroyRemovesTheBoatsOfOneOrEveryWorld() throws Exception {
		start();
		run("world nether", "boat world 0 64 0", "boat world 5 64 0", "boat nether 0 64 0", "join steve");
		// The text must match exactly, including "destoyed" as the plug-in spells it.
		assertEquals("[console] [BoatMania] 2 Boats on world destoyed!\n", run("/bm destroy world"));
		run("boat world 0 64 0");
		// With no world named, each world reports on its own line, in the order in which the
		// worlds were created.
		assertEquals("[console] [BoatMania] 1 Boats on world destoyed!\n[console] [BoatMania] 1 Boats on nether destoyed!\n", run("/boatmania d"));
		run("boat world 0 64 0");
		// A refused sender also gets the usage line.
		assertEquals("[steve] [BoatMania] No Permissions!\n[steve] /bm destroy|d|remove|r [world] or /bm activate|a\n", run("as steve /bm destroy world"));
		assertTrue(run("as steve /bm r").contains("No Permissions!"));
		// The refused commands left the boat made just before them.
		assertEquals(1, world.getEntitiesByClass(Boat.class).size());
		run("perm steve boatmania.destroy.world");
		assertTrue(run("as steve /bm remove world").contains("1 Boats on world destoyed!"));
		assertEquals(0, world.getEntitiesByClass(Boat.class).size());
	}

	@Test
	void activateNeedsAPlayerThePermissionAndTheConfig() throws Exception {
		start();
		assertTrue(run("/bm activate").contains("Not allowed to use it at the console!"));
		run("join steve");
		assertTrue(run("as steve /bm a").contains("No Permissions!"));
		run("perm steve boatmania.activate");
		assertTrue(run("as steve /bm a").contains("Disabled(in config)!"));
		// After the restart steve has to join and be granted the permission again, since the
		// server is new.
		start("block.activateonrightklick", true);
		run("join steve", "perm steve boatmania.activate");
		assertTrue(run("as steve /bm a").contains("Block-Activation enabled!"));
		// Each /bm a or /bm activate flips the state.
		assertTrue(run("as steve /bm activate").contains("Block-Activation disabled!"));
	}

	@Test
	void onlyActivatedBlocksActWhileActivationIsOn() throws Exception {
		start("block.activateonrightklick", true);
		run("join steve", "perm steve boatmania.activate", "as steve /bm a");
		Boat on = boatOver(0, "GOLD_ORE", "0.1 0 0");
		Boat off = boatOver(10, "GOLD_ORE", "0.1 0 0");
		run("set world 20 63 0 PUMPKIN");
		assertFalse(run("click steve world 20 63 0").contains("activated"));
		assertTrue(run("click steve world 0 63 0").contains("Block activated!"));
		run("tick");
		assertVelocity(on, 0.2, 0, 0);
		// Gold ore doubles 0.1 to 0.2 only under the clicked block. The unclicked one keeps the
		// boat at 0.1.
		assertVelocity(off, 0.1, 0, 0);
		assertTrue(run("click steve world 0 63 0").contains("Block deactivated!"));
		// A click with no block prints nothing.
		assertEquals("", run("click steve"));
	}

	@Test
	void redstoneInHandBoostsTheBoatForOneRedstoneInSurvival() throws Exception {
		start();
		Boat boat = boat("0 64 0", "0.01 0 0.02");
		Player steve = player("steve");
		run("ride steve " + boat.getEntityId(), "hold steve REDSTONE 5");
		// Adds a second stack to check that only the held stack is used up.
		steve.getInventory().addItem(new ItemStack(Material.REDSTONE, 5));
		run("click steve world 0 63 0");
		// The boost is 8 times: 0.01 becomes 0.08 and 0.02 becomes 0.16.
		assertVelocity(boat, 0.08, 0, 0.16);
		assertEquals(4, steve.getItemInHand().getAmount());
		assertEquals(5, steve.getInventory().getItem(1).getAmount());
		run("mode steve CREATIVE", "click steve world 0 63 0");
		// In creative the boost works on 0.08 and 0.16: times 8 they become 0.64 and 1.28, and
		// each ends at the 0.4 cap. The held stack stays at 4.
		assertVelocity(boat, 0.4, 0, 0.4);
		assertEquals(4, steve.getItemInHand().getAmount());
	}

	@Test
	void waypointSignsAreCheckedAndSteerBoats() throws Exception {
		start();
		run("join steve");
		// Sign text is given as four lines split at ";". A refused sign is broken, so the block is
		// air again.
		assertTrue(run("sign steve world 0 63 0 [boatmania];waypoint;10;0").contains("No Permissions!"));
		assertEquals(Material.AIR, type(0, 63, 0));
		run("perm steve boatmania.sign.waypoint");
		assertTrue(run("sign steve world 0 63 0 [boatmania];waypoint;10; ").contains("Missing X and/or Z !"));
		assertEquals(Material.AIR, type(0, 63, 0));
		assertTrue(run("sign steve world 0 63 0 [boatmania];waypoint;ten;0").contains("X and Z must be whole numbers!"));
		assertEquals(Material.AIR, type(0, 63, 0));
		// The header matches whatever its case, and a sign with an unknown action stays in place.
		assertTrue(run("sign steve world 0 63 0 [BoatMania];jump").contains("Unknown Action: jump"));
		assertEquals(Material.SIGN_POST, type(0, 63, 0));
		assertTrue(run("sign steve world 0 63 0 [boatmania];waypoint;10;0").contains("Sign placed! Waypoint to 10 | 0"));
		Boat boat = boat("0 64 0", "0 0 0");
		run("tick");
		// The waypoint at x 10, z 0 lies straight along +x from a boat at 0, 0, so only x gets
		// 0.2.
		assertVelocity(boat, 0.2, 0, 0);
		start("boat.sign.waypoint.enabled", false);
		run("join steve", "op steve");
		// Even an op is refused, and the sign removed, while the config disables waypoint signs.
		assertTrue(run("sign steve world 0 63 0 [boatmania];waypoint;10;0").contains("Waypoint-Signs aren't enabled!"));
		assertEquals(Material.AIR, type(0, 63, 0));
	}

	@Test
	void redstoneUnderAMelonBlockSpawnsABoatInTheWaterAbove() throws Exception {
		start("boat.spawn.melonblocks.enabled", true, "boat.boats.maxboats", 2);
		// Power 0 on the block below the melon spawns nothing.
		run("set world 0 60 0 MELON_BLOCK", "set world 0 61 0 WATER", "redstone world 0 59 0 0");
		assertEquals(0, world.getEntitiesByClass(Boat.class).size());
		run("redstone world 0 59 0 15");
		assertEquals(61, world.getEntitiesByClass(Boat.class).iterator().next().getLocation().getBlockY());
		run("boat world 50 64 0", "redstone world 0 59 0 15");
		// With maxboats 2 and two boats present, a further pulse leaves one boat, at the melon's
		// x. The boat at x 50 is gone.
		assertEquals(1, world.getEntitiesByClass(Boat.class).size());
		assertEquals(0, world.getEntitiesByClass(Boat.class).iterator().next().getLocation().getBlockX());
	}

	@Test
	void boatsReactToTheBlockUnderThem() throws Exception {
		start("boat.break.bricks.enabled", true, "boat.elevator.pumpkin.enabled", true, "boat.elevator.jackolantern.enabled", true);
		// Each row gives the material, the starting velocity and the expected x, y and z. For
		// example, soul sand turns 0.16 into 0.02 (divided by 8), workbench halves, wool reverses
		// and obsidian stops.
		Object[][] cases = {
			{"GOLD_ORE", "0.1 0 0.05", 0.2, 0.0, 0.1}, {"GOLD_BLOCK", "0.1 0 0.05", 0.4, 0.0, 0.2},
			{"LAPIS_BLOCK", "0 0 0", 0.0, 1.0, 0.0}, {"WOOL", "0.1 0 0.05", -0.1, 0.0, -0.05},
			{"OBSIDIAN", "0.1 0 0.05", 0.0, 0.0, 0.0}, {"DIAMOND_BLOCK", "0 0 0", 0.0, -1.0, 0.0},
			{"SOUL_SAND", "0.16 0 0.08", 0.02, 0.0, 0.01}, {"WORKBENCH", "0.1 0 0.05", 0.05, 0.0, 0.025},
			{"PUMPKIN", "0 0 0", 0.0, 0.5, 0.0}, {"JACK_O_LANTERN", "0 0 0", 0.0, 1.0, 0.0}};
		Boat[] boats = new Boat[cases.length];
		// The boats sit 20 blocks apart on x, so the lapis boat in row 2 is at x 40.
		for (int i = 0; i < cases.length; i++) boats[i] = boatOver(20 * i, (String) cases[i][0], (String) cases[i][1]);
		Boat ejecting = boatOver(-20, "IRON_BLOCK", "0 0 0");
		Boat breaking = boatOver(-40, "BRICK", "0 0 0");
		run("join steve", "ride steve " + ejecting.getEntityId());
		Boat launched = boatOver(-60, "OBSIDIAN", "0 0 0");
		// The redstone block touches the sign beneath the obsidian, not the obsidian itself. The
		// same holds at -80, where the block below the obsidian is air.
		run("set world -60 62 0 WALL_SIGN 2", "set world -59 62 0 REDSTONE_BLOCK");
		// Without a wall sign the launch follows the boat's yaw, given in degrees.
		run("set world -80 64 0 WATER", "set world -80 63 0 OBSIDIAN", "set world -79 62 0 REDSTONE_BLOCK");
		// world.spawn is used so that the Location carries yaw 90.
		Boat turned = world.spawn(new Location(world, -80, 65, 0, 90, 0), Boat.class);
		run("tick");
		// The table holds boxed Doubles, hence the casts.
		for (int i = 0; i < cases.length; i++) assertVelocity(boats[i], (Double) cases[i][2], (Double) cases[i][3], (Double) cases[i][4]);
		assertTrue(ejecting.isEmpty());
		assertFalse(world.getEntities().contains(breaking));
		// Both launches end at the 0.4 cap along +z.
		assertVelocity(launched, 0, 0, 0.4);
		assertVelocity(turned, 0, 0, 0.4);
		// A jumping boat is lifted again only after its flight ended in water.
		Boat jumping = boats[2];
		run("vel " + jumping.getEntityId() + " 0 0 0", "tick");
		assertVelocity(jumping, 0, 0, 0);
		run("set world 40 66 0 WATER", "tick");
		// The water at 40, 66, 0 sits above the lapis boat at 40, 65, 0. After it is set, the next
		// tick lifts the boat to 1 again.
		assertVelocity(jumping, 0, 1, 0);
	}

	@Test
	void boatsKillMobsNearbyButNoPlayers() throws Exception {
		start();
		Player steve = player("steve");
		boat("0 1 0", "0 0 0");
		LivingEntity near = (LivingEntity) entity(run("mob world 2 1 -3"));
		LivingEntity far = (LivingEntity) entity(run("mob world 4 1 0"));
		run("tick");
		// The near mob is 2 blocks off on x and 3 on z and dies. The far one, 4 off on x alone,
		// keeps 20 health.
		assertEquals(0, near.getHealth());
		assertEquals(20, far.getHealth());
		assertEquals(20, steve.getHealth());
	}

	@Test
	void emptyBoatsCreepToWoodAndStopBesideIt() throws Exception {
		start();
		run("set world 4 64 3 WOOD", "set world 31 64 0 WOOD");
		Boat creeping = boat("0 64 0", "0 0 0");
		Boat arrived = boat("30 64 0", "0.1 0 0");
		run("tick");
		// The wood is at +4 on x and +3 on z, and the boat moves 0.02 toward it on each axis.
		assertVelocity(creeping, 0.02, 0, 0.02);
		// Wood one block away zeroes the boat's 0.1 instead of moving it.
		assertVelocity(arrived, 0, 0, 0);
	}

	@Test
	void thePassengerSteersTheBoatTripledOnTheGround() throws Exception {
		start();
		run("set world 0 63 0 SAND");
		Boat onGround = boat("0 64 0", "0 0 0");
		Boat onWater = boatOver(20, "SAND", "0.3 0 0");
		Player steve = player("steve");
		Player alex = player("alex");
		run("ride steve " + onGround.getEntityId(), "vel " + steve.getEntityId() + " 0.1 0 0.05");
		run("ride alex " + onWater.getEntityId(), "vel " + alex.getEntityId() + " -0.1 0 0");
		run("tick");
		// On sand with no water the boat gets three times the passenger's 0.1 and 0.05.
		assertVelocity(onGround, 0.3, 0, 0.15);
		// On water, starting at 0.3 with the passenger at -0.1, the boat ends at 0.1.
		assertVelocity(onWater, 0.1, 0, 0);
	}

	@Test
	void breakingABoatIsCancelledWhileUnbreakable() throws Exception {
		start();
		Boat boat = boat("0 64 0", "0 0 0");
		run("join steve", "break steve " + boat.getEntityId());
		// Unbreakable is the default, so the break is cancelled.
		assertTrue(world.getEntities().contains(boat));
		start("boat.break.unbreakable", false);
		boat = boat("0 64 0", "0 0 0");
		run("join steve", "break steve " + boat.getEntityId());
		assertFalse(world.getEntities().contains(boat));
	}

	@Test
	void boostXZByFactorAndForceRangeKeepDirectionUnderTheCap() throws Exception {
		start();
		// Each row gives vx, vz, the factor and the expected x and z. For example, 0.1 and 0.05
		// times 5 give 0.5 and 0.25, scaled by 0.8 so the larger is 0.4, which gives 0.4 and 0.2.
		// forceRange, by contrast, only clamps one value to ±0.4.
		double[][] cases = {{0.1, 0.05, 5, 0.4, 0.2}, {-0.1, 0.05, 5, -0.4, 0.2}, {0.03, -0.1, 8, 0.12, -0.4}, {-0.05, 0.1, 8, -0.2, 0.4}};
		for (double[] c : cases) {
			Boat boat = boat("0 64 0", c[0] + " 0 " + c[1]);
			((BoatMania) server.plugin).getBoatManager().getSpeedBoat(boat).boostXZByFactor((int) c[2]);
			assertVelocity(boat, c[3], 0, c[4]);
		}
		assertEquals(0.4, SpeedBoat.forceRange(0.5));
		assertEquals(-0.4, SpeedBoat.forceRange(-0.7));
		assertEquals(0.3, SpeedBoat.forceRange(0.3));
	}

	@Test
	void getBlockUnderneathFindsTheFirstSolidBlockWithinElevenBlocks() throws Exception {
		start();
		BoatManager manager = ((BoatMania) server.plugin).getBoatManager();
		run("set world 0 64 0 WATER", "set world 0 63 0 WATER", "set world 0 62 0 WATER", "set world 0 61 0 SAND");
		assertEquals(world.getBlockAt(0, 61, 0), manager.getBlockUnderneath(new Location(world, 0.5, 64, 0.5)));
		for (int y = 40; y <= 64; y++) run("set world 10 " + y + " 0 WATER");
		// When nothing solid is found, as in this water column from y 40 to 64 under a start at y
		// 70, the block at y 54 comes back.
		assertEquals(world.getBlockAt(10, 54, 0), manager.getBlockUnderneath(new Location(world, 10, 70, 0)));
	}

	@Test
	void aBoatStandingStillAbovePoweredBlockIsSkipped() throws Exception {
		start();
		boatOver(0, "GOLD_ORE", "0 0 0");
		run("set world 1 63 0 REDSTONE_BLOCK");
		LivingEntity mob = (LivingEntity) entity(run("mob world 1 65 0"));
		run("tick");
		// The mob is 1 block from the boat, inside the reach that kills in
		// boatsKillMobsNearbyButNoPlayers. Its full health shows the tick did nothing for a still
		// boat above a powered block.
		assertEquals(20, mob.getHealth());
	}
}
