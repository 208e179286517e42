// Stand-in for the parent framework's launcher task base (rocket4j): a task is a Runnable.
package ctrip.base.launcher.rocket4j

abstract class d_2 : Runnable
