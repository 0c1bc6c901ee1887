/*
 * Draws a filled, closed polygon through four geo points fixed at construction. On each draw the
 * points are projected to screen pixels and joined in order into a Path. The path is closed back
 * to the first point and painted in the light_blue color resource.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;
import com.cn7782.iqingren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制多边形区域的覆盖物
 */
public final class RouteOverlay extends Overlay {

	/**
	 * Vertices in drawing order; the constructor always adds exactly four, so points.get(0) in
	 * draw is always present.
	 */
	private List<GeoPoint> points = new ArrayList<>();

	// 把这些私有变量作为构造函数初始参数传进来
	private GeoPoint firstPoint, secondPoint, thirdPoint, fourthPoint;

	private Context context;

	/**
	 * The argument order sets the edges: first→second→third→fourth, then back to first when the
	 * path is closed.
	 */
	public RouteOverlay(GeoPoint first, GeoPoint second, GeoPoint third,
					   GeoPoint fourth, Context context) {// 构造函数，为实现画出多边形链
		firstPoint = first;
		secondPoint = second;
		thirdPoint = third;
		fourthPoint = fourth;
		points.add(first);
		points.add(second);
		points.add(third);
		points.add(fourth);
		this.context = context;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);

		Paint paint = new Paint();
		// The Context must resolve R.color.light_blue from its resources on every draw.
		paint.setColor(context.getResources().getColor(R.color.light_blue));
		paint.setDither(true); // 获取跟清晰的图像采样
		// FILL_AND_STROKE fills the interior and also outlines it with a 2 px stroke with rounded
		// joins and caps.
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);// 设置风格
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(2);

		// Path路径
		Projection projection = mapView.getProjection();
		// 将画笔移动到屏幕坐标系上第一个点
		Point startPoint = new Point();
		// Pixel positions are recomputed on every draw, so the shape follows the map as it pans
		// and zooms.
		projection.toPixels(points.get(0), startPoint);
		// 起始点就是地理坐标系上的第一个点
		Path path = new Path();
		path.moveTo(startPoint.x, startPoint.y);

		// 将多边形上的每个点逐一添加到路径上
		int pNumber;
		pNumber = points.size();
		for (int i = 1; i < pNumber; i++) {
			Point endPoint = new Point();
			projection.toPixels(points.get(i), endPoint);
			if (points.size() > 0) {
				// 经过屏幕坐标系转换的点绘制path
				path.lineTo(endPoint.x, endPoint.y);
			}
		}
		// 路径闭合，所以将最后的端点和起始点连接起来
		path.lineTo(startPoint.x, startPoint.y);

		canvas.drawPath(path, paint);
	}
}
