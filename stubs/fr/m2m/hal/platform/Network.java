// Stand-in for the acquisition device library (fr.m2m.hal): a network adapter of this computer.
package fr.m2m.hal.platform;

public class Network {

	private final String name;

	public Network(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
