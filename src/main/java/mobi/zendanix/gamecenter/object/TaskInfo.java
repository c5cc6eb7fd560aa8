package mobi.zendanix.gamecenter.object;

/**
 * The data of a task response (TaskParser). Nothing reads its content: tasks are shown by the
 * task web page, so only the envelope's code and message matter.
 */
public class TaskInfo {
}
