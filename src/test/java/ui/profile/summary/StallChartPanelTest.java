/*
 * Calls StallChartPanel's static getTitleResource through reflection on values of its nested
 * StallKind enum. It checks that KERNEL_PIPE and KERNEL_DATAFLOW get different titles, and that
 * the dataflow key ends in intra_kernel.
 */
package ui.profile.summary;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

import ui.frmwork.resource.Resource2;

/** Each stall kind of the compute unit stall chart has its own title. */
class StallChartPanelTest {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Resource2 titleOf(String kind) throws Exception {
		// The nested enum is loaded by its binary name with $. getMethod finds only public
		// methods, and invoke gets null because the method is static.
		Class kinds = Class.forName("ui.profile.summary.StallChartPanel$StallKind");
		Method title = StallChartPanel.class.getMethod("getTitleResource", kinds);
		return (Resource2) title.invoke(null, Enum.valueOf(kinds, kind));
	}

	@Test
	void intraKernelStallsHaveTheIntraKernelTitle() throws Exception {
		assertNotEquals(titleOf("KERNEL_PIPE"), titleOf("KERNEL_DATAFLOW"));
		assertTrue(titleOf("KERNEL_DATAFLOW").getKey().endsWith("intra_kernel"));
	}
}
