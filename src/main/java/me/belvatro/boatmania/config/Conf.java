package me.belvatro.boatmania.config;

/**
 * Each constant pairs a YAML path with a default whose type fixes its getter: Boolean for _E,
 * Integer for _F and _I, Double for _S. getDouble also takes a whole number, as 3 written for a _S
 * key loads as an Integer; the other getters cast directly, so a file value of another type throws
 * ClassCastException.
 */
public enum Conf {
	GOLDBLOCK_E("boat.speed.goldblock.enabled", true),
	GOLDBLOCK_F("boat.speed.goldblock.factor", 8),
	GOLDORE_E("boat.speed.goldore.enabled", true),
	GOLDORE_F("boat.speed.goldore.factor", 2),
	REDSTONE_E("boat.speed.redstone.enabled", true),
	SOULSAND_E("boat.break.soulsand.enabled", true),
	SOULSAND_F("boat.break.soulsand.factor", 8),
	WORKBENCH_E("boat.break.workbench.enabled", true),
	WORKBENCH_F("boat.break.workbench.factor", 2),
	OBSIDIAN_E("boat.stopandgo.obsidian.enabled", true),
	IRONBLOCK_E("boat.eject.ironblock.enabled", true),
	WOOL_E("boat.knockback.wool.enabled", true),
	MOSSYCOBBLESTONE_E("boat.jump.mossycobblestone.enabled", false),
	/**
	 * The D suffix makes these defaults Double, which matches getDouble.
	 */
	MOSSYCOBBLESTONE_S("boat.jump.mossycobblestone.speed", 3D),
	LAPISBLOCK_E("boat.jump.lapisblock.enabled", true),
	LAPISBLOCK_S("boat.jump.lapisblock.speed", 1D),
	LAPISORE_E("boat.jump.lapisore.enabled", true),
	LAPISORE_S("boat.jump.lapisore.speed", 0.5D),
	JACKOLANTERN_E("boat.elevator.jackolantern.enabled", false),
	JACKOLANTERN_S("boat.elevator.jackolantern.speed", 1D),
	PUMPKIN_E("boat.elevator.pumpkin.enabled", false),
	PUMPKIN_S("boat.elevator.pumpkin.speed", 0.5D),
	DIAMONDBLOCK_E("boat.pulldown.diamondblock.enabled", true),
	DIAMONDBLOCK_S("boat.pulldown.diamondblock.speed", 1D),
	DIAMONDORE_E("boat.pulldown.diamondore.enabled", true),
	DIAMONDORE_S("boat.pulldown.diamondore.speed", 0.5D),
	BOATUNBREAKABLE("boat.break.unbreakable", true),
	//Special
	BRICKS_E("boat.break.bricks.enabled", false),
	MELON_E("boat.spawn.melonblocks.enabled", false),
	SIGN_WAYPOINT_E("boat.sign.waypoint.enabled", true),
	//Default
	MAXBOATS_I("boat.boats.maxboats", 200),
	ACTIVATEONRIGHTKLICK("block.activateonrightklick", false);
	
	private String confNode;
	private Object defaultValue;
	/**
	 * Null until loadConfig runs; calling getInt, getDouble or getBoolean before then throws
	 * NullPointerException on unboxing.
	 */
	private Object actualValue;
	
	private Conf(String confNode, Object defaultValue) {
		this.confNode = confNode;
		this.defaultValue = defaultValue;
	}
	
	public String getNode() {
		return this.confNode;
	}
	public Object getDefault() {
		return this.defaultValue;
	}
	public Object getValue() {
		return this.actualValue;
	}

	/**
	 * Package-private, so only code in the config package can set values.
	 */
	void setValue(Object value) {
		this.actualValue = value;
	}

	public int getInt() {
		return (Integer) this.actualValue;
	}

	public double getDouble() {
		return ((Number) this.actualValue).doubleValue();
	}
	
	public boolean getBoolean() {
		return (Boolean) this.actualValue;
	}
}
