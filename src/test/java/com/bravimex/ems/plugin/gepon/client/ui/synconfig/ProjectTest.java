/*
 * Round-trips a project file: WriteConfigXML writes test.xml, Project parses it back, and the file
 * is deleted in finally even when an assert fails.
 */
package com.bravimex.ems.plugin.gepon.client.ui.synconfig;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class ProjectTest {

	/** WriteConfigXML writes test.xml in user.dir; Project (reading below resource/conf) reads it back. */
	@Test
	public void writtenProjectReadsBack() {
		File f = new File(System.getProperty("user.dir"), "test.xml");
		try {
			new WriteConfigXML().writexml();
			// The path climbs two directories from Project's base under resource/conf, which lands
			// on test.xml in user.dir.
			Project p = new Project("../../test.xml", null, null);
			assertEquals("community sync", p.getName());
			assertEquals("chassis", p.getDevice());
			assertEquals("chassis", p.getGui());
			assertEquals(2, p.getReferences().size());
			assertEquals("private", p.getReferences().get("setCommunity").getValue());
			assertEquals("FIBERWAY-MIB-V2", p.getReferences().get("getCommunity").getModule());
		} finally {
			f.delete();
		}
	}
}
